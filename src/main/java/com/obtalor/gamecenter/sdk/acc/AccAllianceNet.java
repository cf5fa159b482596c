/*
 * Binds the alliance client to this server's endpoints. Most overrides only hand the base
 * AllianceNet a constant from Urls, while five methods build a JSON body and post it themselves
 * through HttpClientUtil.postJSON. Those five follow one pattern: fill a JSONObject, post it, and
 * return the response text. Any exception from put or the post is logged and becomes an empty
 * string, so callers cannot tell a failed request from an empty reply. The alliance id key comes
 * from getAllianceParamName() in two of them and is written as a literal in queryAllianceById.
 */
package com.obtalor.gamecenter.sdk.acc;

import com.obtalor.gamecenter.sdk.alliance.AllianceNet;
import com.obtalor.gamecenter.sdk.offline.utils.HttpClientUtil;
import com.obtalor.gamecenter.sdk.offline.utils.Log;

import org.json.JSONObject;

public class AccAllianceNet extends AllianceNet {
    // 获取参数名称
    @Override
    protected String getAllianceParamName() {
        // Used as the body key for the alliance id by leaveAlliance and uploadOpenAllianceRedPack.
        // queryAllianceById writes the same literal itself, so changing this value alone would
        // make the requests use different keys.
        return "alliance_id";
    }

    @Override
    protected String getCreateUrl() {
        // Each protected getter from here on only returns one Urls constant and builds no request
        // of its own.
        return Urls.ALLIANCE_CREATE;
    }

    @Override
    public String getAllAlliance() {
        String data = "";
        // Posted as an empty JSON object; no parameters are added.
        JSONObject json = new JSONObject();
        try {
            data = HttpClientUtil.postJSON(Urls.ALLIANCE_INFO_ALL, json);
        } catch (Exception e) {
            Log.printStackTrace(e);
        }
        return data;
    }

    @Override
    public String queryAllianceById(int alliance_id) {
        String data = "";
        JSONObject json = new JSONObject();
        try {
            // Writes the literal key rather than calling getAllianceParamName().
            json.put("alliance_id", alliance_id);
            data = HttpClientUtil.postJSON(Urls.ALLIANCE_INFO_BY_ID, json);
        } catch (Exception e) {
            Log.printStackTrace(e);
        }

        return data;
    }

    @Override
    public String queryAllianceByName(String name) {
        String data = "";
        JSONObject json = new JSONObject();
        try {
            // Under org.json rules a null name removes the key, so the post then goes out with an
            // empty body.
            json.put("name", name);
            data = HttpClientUtil.postJSON(Urls.ALLIANCE_INFO_BY_NAME, json);
        } catch (Exception e) {
            Log.printStackTrace(e);
        }

        return data;
    }

    @Override
    protected String getQueryAllianceUsersUrl() {
        return Urls.ALLIANCE_MEMBERS;
    }

    @Override
    protected String getIntentJoinUrl() {

        return Urls.ALLIANCE_APPLY_JOIN;
    }

    @Override
    protected String getQueryJoinListUrl() {
        return Urls.ALLIANCE_GET_JOIN_LIST;
    }

    @Override
    protected String getAccessJoinUrl() {
        return Urls.ALLIANCE_JOIN;
    }

    @Override
    protected String getRefuseJoinUrl() {
        return Urls.ALLIANCE_JOIN_REFUSE;
    }

    @Override
    public String leaveAlliance(int alliance_id, String quit_uid) {
        String data = "";
        JSONObject json = new JSONObject();
        try {
            json.put(getAllianceParamName(), alliance_id);
            // The body has exactly two keys: the alliance id under getAllianceParamName(), and the
            // member id under quit_uid.
            json.put("quit_uid", quit_uid);
            data = HttpClientUtil.postJSON(Urls.ALLIANCE_QUIT, json);
        } catch (Exception e) {
            Log.printStackTrace(e);
        }

        return data;
    }

    @Override
    protected String getUpgaradeUrl() {
        // The method name keeps the base class's spelling; renaming it only here would fail to
        // compile because of @Override.
        return Urls.ALLIANCE_UPGRADE;
    }

    @Override
    protected String getUpdateInfoUrl() {
        // Update-info requests go to the endpoint held in ALLIANCE_UPLOAD_FIGHT.
        return Urls.ALLIANCE_UPLOAD_FIGHT;
    }

    @Override
    protected String getModifyUrl() {
        return Urls.ALLIANCE_CHANGE_INFO;
    }

    @Override
    protected String getEnterGameUrl() {
        return Urls.ALLIANCE_ENTER_GAME;
    }

    @Override
    protected String getExitGameUrl() {
        return Urls.ALLIANCE_QUIT_GAME;
    }

    @Override
    protected String getAllianceDynamicInfoUrl() {
        return Urls.ALLIANCE_GET_DYNAMICS;
    }

    @Override
    protected String getChangePositionUrl() {
        return Urls.ALLIANCE_CHANGE_POSITIOIN;
    }

    @Override
    protected String getIntentPresidentListUrl() {

        return Urls.ALLIANCE_GET_APPLY_PRESIDENT_LIST;
    }

    @Override
    protected String getIntentPresidentUrl() {

        return Urls.ALLIANCE_APPLY_PRESIDENT;
    }

    @Override
    protected String getQueryUserAllianceUrl() {

        return Urls.ALLIANCE_GET_ID;
    }

    @Override
    protected String getQueryRedPackInfoUrl() {

        return Urls.ALLIANCE_GET_REDPACKS;
    }

    @Override
    public String uploadOpenAllianceRedPack(int alliance_id,
            String uid, String red_id) {
        String data = "";
        JSONObject json = new JSONObject();
        try {
            // The body holds the alliance id under getAllianceParamName(), uid and red_id. On any
            // exception the empty string is returned, as in the other posting methods.
            json.put(getAllianceParamName(), alliance_id);
            json.put("uid", uid);
            json.put("red_id", red_id);

            data = HttpClientUtil.postJSON(Urls.ALLIANCE_OPEN_REDPACK, json);
        } catch (Exception e) {
            Log.printStackTrace(e);
        }

        return data;
    }

    @Override
    protected String getQueryRoleInfoUrl() {
        return Urls.ALLIANCE_GET_USER_INIFO;
    }

    @Override
    protected String getOnlineInfoUrl() {

        return Urls.ALLIANCE_GET_ONLINE_MODEL;
    }

    @Override
    protected String getLikeEventUrl() {

        return Urls.ALLIANCE_LIKE;
    }

    @Override
    protected String getUploadSystemMessageUrl() {
        return Urls.ALLIANCE_SEND_MESSAGES;
    }

    @Override
    protected String getRevSystemMessageUrl() {
        return Urls.ALLIANCE_GET_MESSAGES;
    }

    @Override
    protected String getChatServerUrl() {
        return Urls.ALLIANCE_GET_CHATSERVER_ID;
    }

    @Override
    protected String setPlanetWarResultUrl() {
        // Despite the set prefix this is a getter: it takes no arguments and returns the planet
        // war result endpoint under wr_v2/.
        return Urls.ALLIANCE_SET_PLANET_WARRESULT;
    }

    @Override
    protected String getPlanetListUrl() {
        return Urls.ALLIANCE_GET_PLANET_LIST;
    }

    @Override
    protected String getPlanetWarRankUrl() {
        return Urls.ALLIANCE_GET_PLANET_WARRANK;
    }

    @Override
    protected String getPlanetWarRivalInfoUrl() {
        return Urls.ALLIANCE_GET_PLANET_WARRIVALINFO;
    }

    @Override
    protected String getBlessBeenWsUrl() {
        // Returns the myPrayers endpoint of the bless_v2/ group.
        return Urls.ALLIANCE_BLESS_UID_LIST;
    }

    @Override
    protected String getBlessListUrl() {
        return Urls.ALLIANCE_BLESS_LIST;
    }

    @Override
    protected String getBlessPrayUrl() {
        return Urls.ALLIANCE_PRAY_BLESS;
    }

    @Override
    protected String getBlessPublishUrl() {
        return Urls.ALLIANCE_PUBLISH_BLESS;
    }

    @Override
    protected String setfetchRankByTypeUrl() {

        // Also a getter despite the set prefix; the constant it returns has a doubled underscore
        // in its name.
        return Urls.ALLIANCE__FETCH_RANK_BYTYPE;
    }

}
