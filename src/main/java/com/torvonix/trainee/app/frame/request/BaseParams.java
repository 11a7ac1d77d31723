/*
 * Request parameter type and the app's fixed addresses. As a RequestParams subclass, an instance
 * collects the form fields of one request, as the enrollment page does with addBodyParameter
 * before posting. The static strings fall into two groups: .html pages on the site, and .do
 * service endpoints reached over https on other hosts. Only siteUrl is not final, so it can be
 * replaced at run time, and every reader sees the latest value. Instances are built fresh per
 * request, while the addresses are shared by the whole app.
 */
package com.torvonix.trainee.app.frame.request;

import com.lidroid.xutils.http.RequestParams;

/**
 * Request parameters, and the addresses of the site's web pages.
 */
public class BaseParams extends RequestParams {

    /** Advert landing page; the splash sets it from the banner reply. */
    public static String siteUrl = "http://www.trainee.example/";

    /** The user id is appended to these. */
    public static final String memberCommodityUrl = "http://www.trainee.example/member/commodity.html?user=";
    /**
     * Each of these ends in user= with no value, so the id must be appended directly, with no
     * separator.
     */
    public static final String forumUrl = "http://www.trainee.example/forum/index.html?user=";
    public static final String myForumUrl = "http://www.trainee.example/forum/myPosts.html?user=";
    public static final String myExchangeUrl = "http://www.trainee.example/member/exchangeRecords.html?user=";
    public static final String notifyUrl = "http://www.trainee.example/notice/detail.html?user=";
    /** Links containing this open the commodity details. */
    public static final String mcDetailUrl = "http://www.trainee.example/member/detail.html";
    /**
     * These two take no user parameter.
     */
    public static final String ykStaticUrl = "http://www.trainee.example/exam/booking.html";
    public static final String tgStaticUrl = "http://www.trainee.example/promote/index.html";
    /** 约车记录评价 (user, order, score, content). */
    public static final String resCommentUrl = "https://www.trainee-app.example/Student/setResComment.do";
    /** Basic info of the user (id, nickname, twocode, headportraits). */
    public static final String myBasicInfoUrl = "https://www.school.example/KFStudent/getBasicInfo.do";
    /** 报名: creates the order paid on the pay page. */
    public static final String enrollUrl = "https://www.school.example/Student/enroll.do";
    /** 附近驾校 (lng, lat): the schools around a point, for the map. */
    public static final String schoolMapUrl = "https://www.driving-school.example/KFStudent/schoolMap.do";

    /** 我的提现账户 list. */
    public static final String myAccountUrl = "https://www.school.example/Student/getAccounts.do";

    /** Exam pages; the KM pages are matched by the exam screen in this order. */
    public static final String URL_KAOSHI_MAIN = "http://www.trainee.example/exam/index.html?";
    /**
     * URL_KAOSHI_MAIN ends in ?, so its query string goes right after it; none of the pages from
     * here on has a query part.
     */
    public static final String URL_KAOSHI_KM23 = "http://www.trainee.example/exam/km23.html";
    /**
     * The KM23 pages sit directly under the exam path, beside the index page.
     */
    public static final String URL_KAOSHI_KM23_MJ = "http://www.trainee.example/exam/km23_mj.html";
    /**
     * KM2 pages: the rules page first, then one page per item, with the mj page last.
     */
    public static final String URL_KM2_RULES = "http://www.trainee.example/exam/km2/rules.html";
    public static final String URL_KM2_REVERSE_PARKING = "http://www.trainee.example/exam/km2/reverse_parking.html";
    public static final String URL_KM2_RAMP_START = "http://www.trainee.example/exam/km2/ramp_start.html";
    public static final String URL_KM2_SIDE_PARKING = "http://www.trainee.example/exam/km2/side_parking.html";
    public static final String URL_KM2_CURVE_DRIVING = "http://www.trainee.example/exam/km2/curve_driving.html";
    public static final String URL_KM2_RIGHT_ANGLE_TURN = "http://www.trainee.example/exam/km2/right_angle_turn.html";
    public static final String URL_KM2_NARROW_ROAD_U_TURN = "http://www.trainee.example/exam/km2/narrow_road_u_turn.html";
    public static final String URL_KM2_EMERGENCY = "http://www.trainee.example/exam/km2/emergency.html";
    public static final String URL_KM2_TUNNEL = "http://www.trainee.example/exam/km2/tunnel.html";
    public static final String URL_KM2_HIGHWAY_CARD = "http://www.trainee.example/exam/km2/highway_card.html";
    public static final String URL_KM2_MJ = "http://www.trainee.example/exam/km2/mj.html";
    /**
     * The KM3 pages follow the same order as the KM2 group: rules, then the items, then mj.
     */
    public static final String URL_KM3_RULES = "http://www.trainee.example/exam/km3/rules.html";
    public static final String URL_KM3_NIGHT_LIGHTS = "http://www.trainee.example/exam/km3/night_lights.html";
    public static final String URL_KM3_PREPARE = "http://www.trainee.example/exam/km3/prepare.html";
    public static final String URL_KM3_START = "http://www.trainee.example/exam/km3/start.html";
    public static final String URL_KM3_STRAIGHT = "http://www.trainee.example/exam/km3/straight.html";
    public static final String URL_KM3_GEAR_SHIFT = "http://www.trainee.example/exam/km3/gear_shift.html";
    public static final String URL_KM3_LANE_CHANGE = "http://www.trainee.example/exam/km3/lane_change.html";
    public static final String URL_KM3_INTERSECTION = "http://www.trainee.example/exam/km3/intersection.html";
    public static final String URL_KM3_PULL_OVER = "http://www.trainee.example/exam/km3/pull_over.html";
    public static final String URL_KM3_LEFT_TURN = "http://www.trainee.example/exam/km3/left_turn.html";
    public static final String URL_KM3_RIGHT_TURN = "http://www.trainee.example/exam/km3/right_turn.html";
    public static final String URL_KM3_CROSSWALK = "http://www.trainee.example/exam/km3/crosswalk.html";
    public static final String URL_KM3_SCHOOL_ZONE = "http://www.trainee.example/exam/km3/school_zone.html";
    public static final String URL_KM3_BUS_STOP = "http://www.trainee.example/exam/km3/bus_stop.html";
    public static final String URL_KM3_MEETING = "http://www.trainee.example/exam/km3/meeting.html";
    public static final String URL_KM3_OVERTAKING = "http://www.trainee.example/exam/km3/overtaking.html";
    public static final String URL_KM3_U_TURN = "http://www.trainee.example/exam/km3/u_turn.html";
    public static final String URL_KM3_NIGHT_DRIVING = "http://www.trainee.example/exam/km3/night_driving.html";
    public static final String URL_KM3_MJ = "http://www.trainee.example/exam/km3/mj.html";
}
