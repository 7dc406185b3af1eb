/*
 * Glide cache key that joins a source key with a signature. Two keys are equal only when both
 * parts match. Both parts feed the hash and the disk-cache digest, so a changed signature yields a
 * different cache entry for the same source.
 */
package com.beltatix.tmu.sugar.bric.utils;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

public class DataCacheKey implements Key {
  private final Key sourceKey;
  private final Key signature;

  public DataCacheKey(Key sourceKey, Key signature) {
    this.sourceKey = sourceKey;
    this.signature = signature;
  }

  public Key getSourceKey() {
    return sourceKey;
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof DataCacheKey) {
      DataCacheKey other = (DataCacheKey) o;
      return sourceKey.equals(other.sourceKey) && signature.equals(other.signature);
    }
    return false;
  }

  @Override
  public int hashCode() {
    int result = sourceKey.hashCode();
    // Standard 31-multiplier combination, consistent with equals.
    result = 31 * result + signature.hashCode();
    return result;
  }

  @Override
  public String toString() {
    return "DataCacheKey{" +
        "sourceKey=" + sourceKey +
        ", signature=" + signature +
        '}';
  }

  @Override
  public void updateDiskCacheKey(MessageDigest messageDigest) {
    // The source is written before the signature. Swapping them would change every disk key and
    // miss existing cache files.
    sourceKey.updateDiskCacheKey(messageDigest);
    signature.updateDiskCacheKey(messageDigest);
  }
}
