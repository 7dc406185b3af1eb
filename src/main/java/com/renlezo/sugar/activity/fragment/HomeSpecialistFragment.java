/*
 * Shows the home screen content for a specialist account: a statistics card, a "my courses" list
 * and an online Q&A list, stacked inside roleContentView. initSectionView builds the empty
 * skeleton, and refreshData, only for users whose audit flag is set, fires three independent
 * requests whose callbacks store the reply in a field and redraw just their own block. The course
 * and Q&A blocks are created lazily by the init methods, which the update methods call first so
 * their containers exist before rows are added. The header's more button and every row open in-app
 * web pages through BaseAppActivity.
 */
package com.renlezo.sugar.activity.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.beltatix.tmu.sugar.bric.utils.XClickUtil;
import com.beltatix.utils.GlideUtil;
import com.beltatix.utils.StringUtils;
import com.beltatix.utils.ViewFindUtils;
import com.kaelli.niceratingbar.NiceRatingBar;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.bean.Course;
import com.renlezo.sugar.bean.FAQMode;
import com.renlezo.sugar.bean.SpecialistStat;
import com.renlezo.sugar.core.LoginUserMgr;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;
import com.renlezo.sugar.utils.DateTimeUtil;

import java.util.HashMap;
import java.util.List;

public class HomeSpecialistFragment extends HomeFragment {

    private SpecialistStat specialistStat;
    private LinearLayout layoutCourse, layoutFQA;
    private List<Course> courseList;
    private List<FAQMode> FAQList;
    private View statView, courseSectionView, FQASectionView;

    /**
     * Clears the role area and puts the statistics card first, drawing it right away so zeros show
     * before any reply arrives. The course and Q&A blocks are then attached below it, in that
     * order.
     */
    @Override
    protected void initSectionView() {
        roleContentView.removeAllViews();
        statView = LayoutInflater.from(mActivity).inflate(R.layout.adapter_home_stat_section, roleContentView, false);
        roleContentView.addView(statView);
        updateStatUI();
        initCourseView();
        initFQAView();
    }

    /**
     * Creates the course header and its row container only while the fields are null, so repeated
     * calls reuse the same views instead of stacking duplicates. The last two lines run on every
     * call and hide both views while courseList is empty, which includes the null it holds before
     * the first reply.
     */
    private void initCourseView() {
        if (courseSectionView == null) {
            courseSectionView = LayoutInflater.from(mActivity).inflate(R.layout.adapter_home_section, roleContentView, false);
            ViewFindUtils.find(courseSectionView, R.id.tv_section_more_btn)
                    .setOnClickListener(v -> ((BaseAppActivity) mActivity).openBricH5("https://203.0.113.1:8815/#/agricultural-class"));
            addTextViewByIdAndStr(courseSectionView, R.id.tv_section_title, "我的课程");
            roleContentView.addView(courseSectionView);
        }
        if (layoutCourse == null) {
            layoutCourse = new LinearLayout(mActivity);
            layoutCourse.setOrientation(LinearLayout.VERTICAL);
            roleContentView.addView(layoutCourse);
        }
        courseSectionView.setVisibility(StringUtils.isEmpty(courseList) ? View.GONE : View.VISIBLE);
        layoutCourse.setVisibility(StringUtils.isEmpty(courseList) ? View.GONE : View.VISIBLE);
    }

    /**
     * Works like initCourseView, except that an empty FAQList detaches the header and container
     * and nulls both fields instead of hiding them. A later non-empty reply therefore recreates
     * them and appends them at the end of roleContentView.
     */
    private void initFQAView() {
        if (FQASectionView == null) {
            FQASectionView = LayoutInflater.from(mActivity).inflate(R.layout.adapter_home_section, roleContentView, false);
            ViewFindUtils.find(FQASectionView, R.id.tv_section_more_btn)
                    .setOnClickListener(v -> ((BaseAppActivity) mActivity).openBricH5("https://203.0.113.1:8815/#/online-reply"));
            addTextViewByIdAndStr(FQASectionView, R.id.tv_section_title, "在线答疑");
            roleContentView.addView(FQASectionView);
        }
        if (layoutFQA == null) {
            layoutFQA = new LinearLayout(mActivity);
            layoutFQA.setOrientation(LinearLayout.VERTICAL);
            roleContentView.addView(layoutFQA);
        }
        if (StringUtils.isEmpty(FAQList)) {
            roleContentView.removeView(FQASectionView);
            roleContentView.removeView(layoutFQA);
            FQASectionView = null;
            layoutFQA = null;
        }
    }

    /**
     * Does nothing for users whose audit flag is not set, so their blocks keep the zeros and empty
     * lists drawn by initSectionView.
     */
    @Override
    protected void refreshData() {
        if (LoginUserMgr.getInstance().getUserInfo().isAudit()) {
            loadStatData();
            loadMyCourse();
            loadFAQs();
        }
    }

    /**
     * On success stores the reply and redraws the card. A failed result or a network error is
     * passed to the host activity together with the endpoint name.
     */
    private void loadStatData() {
        HttpUtil.get("https://203.0.113.1:28699/", "third/expertInfo", null,
                new ApiSubscriberCallBack<HttpResult<SpecialistStat>>() {

                    @Override
                    public void onOk(HttpResult<SpecialistStat> result) {
                        if (result.isSuccess()) {
                            specialistStat = result.getData();
                            updateStatUI();
                        } else {
                            ((BaseAppActivity) mActivity).handleHttpResp(result);
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                        ((BaseAppActivity) mActivity).handleHttpError("third/expertInfo", e);
                    }
                });
    }

    /**
     * Rebuilds the card from scratch each time, dropping the previous child, so it can be called
     * again whenever specialistStat changes. Every value falls back to zero when the whole stat or
     * that field is null: with no data the card reads 0 stars, "0元" and three zeros.
     */
    private void updateStatUI() {
        LinearLayout layoutContent = (LinearLayout) ViewFindUtils.find(statView, R.id.layout_index_stat_content);
        layoutContent.removeAllViews();
        View view = LayoutInflater.from(mActivity).inflate(R.layout.adapter_home_stat_specialist, layoutContent, false);
        NiceRatingBar ratingBar = (NiceRatingBar) ViewFindUtils.find(view, R.id.rb_specialist_rate_score);
        boolean haveData = StringUtils.isNotNull(specialistStat);
        // intValue drops any fractional part of the level before it is used as the star rating.
        ratingBar.setRating(haveData && StringUtils.isNotNull(specialistStat.getExpertLevel()) ? specialistStat.getExpertLevel().intValue() : 0.0F);
        addTextViewByIdAndStr(view, R.id.tv_course_total_in_price, haveData && StringUtils.isNotNull(specialistStat.getCourseIncome()) ? specialistStat.getCourseIncome() + "元" : "0元");
        addTextViewByIdAndStr(view, R.id.tv_specialist_online_ask, haveData && StringUtils.isNotNull(specialistStat.getInquiryCount()) ? specialistStat.getInquiryCount() + "" : "0");
        addTextViewByIdAndStr(view, R.id.tv_specialist_booking, haveData && StringUtils.isNotNull(specialistStat.getRegisterCount()) ? specialistStat.getRegisterCount() + "" : "0");
        addTextViewByIdAndStr(view, R.id.tv_specialist_arrive_server, haveData && StringUtils.isNotNull(specialistStat.getServiceCount()) ? specialistStat.getServiceCount() + "" : "0");
        layoutContent.addView(view);
    }

    /**
     * Same success and failure handling as loadStatData, but it stores courseList and rebuilds the
     * course rows.
     */
    private void loadMyCourse() {
        HttpUtil.get("https://203.0.113.1:28699/", "third/myCourse",
                new HashMap<String, Object>(), new ApiSubscriberCallBack<HttpResult<List<Course>>>() {

                    @Override
                    public void onOk(HttpResult<List<Course>> result) {
                        if (result.isSuccess()) {
                            courseList = result.getData();
                            updateCourseUI();
                        } else {
                            ((BaseAppActivity) mActivity).handleHttpResp(result);
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                        ((BaseAppActivity) mActivity).handleHttpError("third/myCourse", e);
                    }
                });
    }

    /**
     * Calls initCourseView first so layoutCourse exists and the block's visibility follows the new
     * list, then replaces all rows with one per course.
     */
    private void updateCourseUI() {
        initCourseView();
        layoutCourse.removeAllViews();
        if (StringUtils.isNotEmpty(courseList)) {
            for (Course course : courseList) {
                View view = LayoutInflater.from(mActivity).inflate(R.layout.adapter_course, layoutCourse, false);
                ImageView imageView = (ImageView) ViewFindUtils.find(view, R.id.iv_course_cover);
                GlideUtil.loadImage(getContext(), course.getImgs(), 0, imageView);
                addTextViewByIdAndStr(view, R.id.tv_course_name, course.getName());
                addTextViewByIdAndStr(view, R.id.tv_course_time, course.getPublishTime());
                addTextViewByIdAndStr(view, R.id.tv_course_watch_info, course.getView() + " 观看");
                // The fast double-click guard stops a quick second tap from opening the course
                // page twice. The captured course supplies the id appended to the page address.
                view.setOnClickListener(v -> {
                    if (XClickUtil.isFastDoubleClick(v)) return;
                    ((BaseAppActivity) getContext()).openBricH5("https://203.0.113.1:8815/#/video-course/" + course.getId());
                });
                layoutCourse.addView(view);
            }
        }
    }

    /**
     * Stores FAQList and redraws the Q&A block, with the same error routing as the other two
     * requests.
     */
    private void loadFAQs() {
        HttpUtil.get("https://203.0.113.1:28699/", "third/problem-list", null,
                new ApiSubscriberCallBack<HttpResult<List<FAQMode>>>() {

                    @Override
                    public void onOk(HttpResult<List<FAQMode>> result) {
                        if (result.isSuccess()) {
                            FAQList = result.getData();
                            updateFAQUI();
                        } else {
                            ((BaseAppActivity) mActivity).handleHttpResp(result);
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                        ((BaseAppActivity) mActivity).handleHttpError("third/problem-list", e);
                    }
                });
    }

    /**
     * When the list is empty, initFQAView has already removed the block and set layoutFQA to null,
     * so the non-empty check must wrap every use of layoutFQA. Each question gets a row showing
     * the asker's avatar (default avatar as placeholder), name, text and formatted time.
     */
    private void updateFAQUI() {
        initFQAView();
        if (StringUtils.isNotEmpty(FAQList)) {
            layoutFQA.removeAllViews();
            for (FAQMode faqMode : FAQList) {
                View view = LayoutInflater.from(mActivity).inflate(R.layout.adapter_expert_faq, layoutFQA, false);
                ImageView imageView = (ImageView) ViewFindUtils.find(view, R.id.iv_expert_avatar);
                GlideUtil.loadImage(getContext(), faqMode.getAskAvatar(), R.mipmap.default_avatar, imageView);
                addTextViewByIdAndStr(view, R.id.tv_expert_name, faqMode.getAskName());
                addTextViewByIdAndStr(view, R.id.tv_expert_faq_content, faqMode.getDescription());
                addTextViewByIdAndStr(view, R.id.tv_expert_faq_time, DateTimeUtil.formatTime(faqMode.getCreateTime()));
                // The answer button, not the whole row, opens the reply form for that question.
                // The %d in the format needs getId to return an integral type, otherwise
                // String.format throws.
                ViewFindUtils.find(view, R.id.tv_expert_faq_answer_btn).setOnClickListener(v -> {
                    if (XClickUtil.isFastDoubleClick(v)) return;
                    ((BaseAppActivity) getContext()).openBricH5(String.format("%s%d", "https://203.0.113.1:8815/#/reply-form/expert/", faqMode.getId()));
                });
                layoutFQA.addView(view);
            }
        }
    }

}
