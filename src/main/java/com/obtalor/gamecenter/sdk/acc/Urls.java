/*
 * Collects the server endpoints as string constants, each formed as ROOT plus a group prefix plus
 * a short path; for example, ALLIANCE_CREATE is ROOT + "al_v2/" + "ct". The groups are user_v2/
 * for accounts, pvp_v2/ for arenas and archives, al_v2/ for alliances, wr_v2/ for planet wars,
 * bless_v2/ for blessings and settle/ for settlement. ROOT and the prefixes are compile-time
 * constants, so each public field is folded into the classes that read it. Changing ROOT therefore
 * needs those callers recompiled, not just this class.
 */
package com.obtalor.gamecenter.sdk.acc;

public class Urls {
    // ROOT
    private static final String ROOT = "https://api.example/";

    /***************************************** 用户控制URL *****************************************/
    // 用户控制
    private static final String USER_CONTROL = "user_v2/";
    // 注册
    public static final String REGISTER = ROOT + USER_CONTROL + "rg";
    // 登陆
    public static final String LOGIN1 = ROOT + USER_CONTROL + "lg1";
    /**
     * The three login URLs LOGIN1, LOGIN2 and LOGIN differ only in their last segment.
     */
    public static final String LOGIN2 = ROOT + USER_CONTROL + "lg2";
    // 快速登录
    public static final String LOGIN = ROOT + USER_CONTROL + "lg";
    // 心跳
    public static final String HEART = ROOT + USER_CONTROL + "ht2";
    // 找回密码
    public static final String FORGET_PWD = ROOT + USER_CONTROL + "fgPwd";
	/*---------------------用户账号安全---------------------*/
	//发送短信
	public static final String RECEIVE_SMG_CODE = ROOT + USER_CONTROL + "sms";
	//验证短信验证码
	public static final String VALIDATE_SMG_CODE = ROOT + USER_CONTROL + "smsVy";
    // 修改昵称
    public static final String UPDATE_NICKNAME = ROOT + USER_CONTROL + "upNck";
    // 修改密码
    public static final String UPDATE_PWD = ROOT + USER_CONTROL + "upPwd";
    /**用户邮件**/
    // 获取用户邮件列表
    public static final String URL_GET_MAIL_LIST = ROOT + USER_CONTROL + "mails";
    // 删除邮件
    public static final String DEL_MAIL = ROOT + USER_CONTROL + "mlRm";
    /***************************************** 竞技场PVP URL *****************************************/
    private static final String PVP_CONTROL = "pvp_v2/";
    /**
     * Path ck under pvp_v2/; every PVP constant below shares this prefix.
     */
    public static final String PVP_VALIDATE = ROOT + PVP_CONTROL + "ck";
    /*-------第一代竞技场-------*/
    public static final String PVP1_RANK = ROOT + PVP_CONTROL + "p1Rnk";
    /**
     * Paths for the first arena generation start with p1 and those for the second with p3, so the
     * prefix shows which arena a constant belongs to.
     */
    public static final String PVP1_GET_RIVAL = ROOT + PVP_CONTROL + "p1GetRv";
    public static final String PVP1_ADD_SCORE = ROOT + PVP_CONTROL + "p1AddSc";
    public static final String PVP1_NEAR_FIGHT_USERS = ROOT + PVP_CONTROL + "p1GetNl";
    /*-------第二代竞技场-------*/
    public static final String PVP3_RIVAL = ROOT + PVP_CONTROL + "p3GetRv";
    public static final String PVP3_WIN = ROOT + PVP_CONTROL + "p3AddWn";
    public static final String PVP3_WIN_RANKS = ROOT + PVP_CONTROL + "p3Rnk";
    public static final String PVP3_TOP10 = ROOT + PVP_CONTROL + "p3Tp10Last";
    /**
     * The archive get, set and remove endpoints live under pvp_v2/, not user_v2/.
     */
    public static final String GET_ARCHIEVE = ROOT + PVP_CONTROL + "getAr";
    public static final String SET_ARCHIEVE = ROOT + PVP_CONTROL + "setAr";
    public static final String DELETE_ARCHIEVE = ROOT + PVP_CONTROL + "rmAr";
    // 获取排行
    public static final String PVP_GET_RANKS = ROOT + PVP_CONTROL + "gtRs";
    /**
     * Paired with PVP_GET_RANKS; the two paths differ in one letter, gtRs versus stRs.
     */
    public static final String PVP_SET_RANKS = ROOT + PVP_CONTROL + "stRs";
    /***************************************** 战友相关 *****************************************/
    private static final String ALLIANCE_CONTROL = "al_v2/";
    // 创建战友
    public static final String ALLIANCE_CREATE = ROOT + ALLIANCE_CONTROL + "ct";
    // 所有战友信息
    public static final String ALLIANCE_INFO_ALL = ROOT + ALLIANCE_CONTROL
            + "infRd";
    // 根据ID查询战友信息
    public static final String ALLIANCE_INFO_BY_ID = ROOT + ALLIANCE_CONTROL
            + "infD";
    // 根据名称查询战友信息
    public static final String ALLIANCE_INFO_BY_NAME = ROOT + ALLIANCE_CONTROL
            + "infN";
    // 申请加入战友
    public static final String ALLIANCE_APPLY_JOIN = ROOT + ALLIANCE_CONTROL
            + "askJ";
    // 获取申请列表
    public static final String ALLIANCE_GET_JOIN_LIST = ROOT
            + ALLIANCE_CONTROL + "lstJ";
    // 同意申请用户加入战友
    public static final String ALLIANCE_JOIN = ROOT + ALLIANCE_CONTROL + "J";
    // 拒绝用户申请加入战友
    public static final String ALLIANCE_JOIN_REFUSE = ROOT + ALLIANCE_CONTROL
            + "noJ";
    // 退出战友
    public static final String ALLIANCE_QUIT = ROOT + ALLIANCE_CONTROL + "qtA";
    // 获取战友用户
    public static final String ALLIANCE_MEMBERS = ROOT + ALLIANCE_CONTROL
            + "mbs";
    // 战友升级
    public static final String ALLIANCE_UPGRADE = ROOT + ALLIANCE_CONTROL
            + "upA";
    // 更新战友信息
    public static final String ALLIANCE_UPLOAD_FIGHT = ROOT + ALLIANCE_CONTROL
            + "upAIf";
    // 修改战友信息
    public static final String ALLIANCE_CHANGE_INFO = ROOT + ALLIANCE_CONTROL
            + "chAif";
    // 生成进入游戏凭证
    public static final String ALLIANCE_ENTER_GAME = ROOT + ALLIANCE_CONTROL
            + "en";
    // 退出游戏
    public static final String ALLIANCE_QUIT_GAME = ROOT + ALLIANCE_CONTROL
            + "ex";
    // 获取战友动态信息
    public static final String ALLIANCE_GET_DYNAMICS = ROOT + ALLIANCE_CONTROL
            + "gtAMs";
    // 修改职位
    public static final String ALLIANCE_CHANGE_POSITIOIN = ROOT
            + ALLIANCE_CONTROL + "chP";
    // 获取申请盟主列表
    public static final String ALLIANCE_GET_APPLY_PRESIDENT_LIST = ROOT
            + ALLIANCE_CONTROL + "lstM";
    // 申请盟主
    public static final String ALLIANCE_APPLY_PRESIDENT = ROOT
            + ALLIANCE_CONTROL + "askM";
    // 获取用户战友ID
    public static final String ALLIANCE_GET_ID = ROOT + ALLIANCE_CONTROL
            + "id";
    // 创建红包
    public static final String ALLIANCE_CREATE_REDPACK = ROOT
            + ALLIANCE_CONTROL + "ctRed";
    // 获取红包信息
    public static final String ALLIANCE_GET_REDPACKS = ROOT
            + ALLIANCE_CONTROL + "gtRed";
    // 打开红包
    public static final String ALLIANCE_OPEN_REDPACK = ROOT
            + ALLIANCE_CONTROL + "opRed";
    // 获取用户信息
    public static final String ALLIANCE_GET_USER_INIFO = ROOT
            + ALLIANCE_CONTROL + "gtUif";
    // 在线用户数量
    public static final String ALLIANCE_GET_ONLINE_MODEL = ROOT
            + ALLIANCE_CONTROL + "gtOl";
    // 留言点赞
    public static final String ALLIANCE_LIKE = ROOT + ALLIANCE_CONTROL+"clkP";
    // 系统消息
    public static final String ALLIANCE_SEND_MESSAGES = ROOT + ALLIANCE_CONTROL+"SdSMs";
    /**
     * Returned by AccAllianceNet.getRevSystemMessageUrl, beside ALLIANCE_SEND_MESSAGES for the
     * send side.
     */
    public static final String ALLIANCE_GET_MESSAGES = ROOT + ALLIANCE_CONTROL+"gtSms";

    /**
     * Returned by AccAllianceNet.getChatServerUrl.
     */
    public static final String ALLIANCE_GET_CHATSERVER_ID = ROOT + ALLIANCE_CONTROL+"saySv";
    /*****战友保卫星球***/
    private static final String ALLIANCE_PLANET = "wr_v2/";
    /**
     * Planet war endpoints use their own wr_v2/ prefix rather than al_v2/, although AccAllianceNet
     * returns them. This one backs setPlanetWarResultUrl.
     */
    public static final String ALLIANCE_SET_PLANET_WARRESULT = ROOT + ALLIANCE_PLANET+"uf";
    public static final String ALLIANCE_GET_PLANET_LIST = ROOT + ALLIANCE_PLANET+"lt";
    public static final String ALLIANCE_GET_PLANET_WARRANK = ROOT + ALLIANCE_PLANET+"rnk";
    /**
     * Backs AccAllianceNet.setfetchRankByTypeUrl; rnk and rnkT differ only by the trailing T.
     */
    public static final String ALLIANCE__FETCH_RANK_BYTYPE = ROOT + ALLIANCE_PLANET+"rnkT";
    /**
     * Backs AccAllianceNet.getPlanetWarRivalInfoUrl.
     */
    public static final String ALLIANCE_GET_PLANET_WARRIVALINFO = ROOT + ALLIANCE_PLANET+"rv";

    /*****祈福系统****/
    private static final String ALLIANCE_BLESS = "bless_v2/";
    /**
     * These four back getBlessBeenWsUrl, getBlessListUrl, getBlessPrayUrl and getBlessPublishUrl,
     * in that order.
     */
    public static final String ALLIANCE_BLESS_UID_LIST = ROOT + ALLIANCE_BLESS+"myPrayers";
    public static final String ALLIANCE_BLESS_LIST = ROOT + ALLIANCE_BLESS+"list";
    public static final String ALLIANCE_PRAY_BLESS = ROOT + ALLIANCE_BLESS+"pray";
    public static final String ALLIANCE_PUBLISH_BLESS = ROOT + ALLIANCE_BLESS+"publish";
    /*****结算属性api****/
    private static final String PVP_SETTLE="settle/";
    /**
     * The single endpoint under settle/.
     */
    public static final String PVP_WARREWARD=ROOT+PVP_SETTLE+"rw";
}
