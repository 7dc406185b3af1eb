/*
 * Application subclass that adds nothing to the platform's default application behavior.
 */
package com.beltatix.tmu.sugar

import android.app.Application

class MainApplication : Application()
