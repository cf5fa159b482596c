/*
 * Plain holder for a status code, message, server info and user.
 */
package com.obtalor.gamecenter.sdk.acc;

public class AccReturnInfo {
    public int status;
    public String message;
    public String serverinfo;
    public AccUser muser;
}
