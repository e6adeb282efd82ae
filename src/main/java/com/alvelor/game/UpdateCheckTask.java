/*
 * Parses the JSON update request, then either starts the package update check or tells native code
 * that no check will run.
 */
package com.alvelor.game;

import com.alvelor.impt.RelayNative;

import org.json.JSONException;
import org.json.JSONObject;

final class UpdateCheckTask
  implements Runnable
{
  private UpdateManager updateManager;
  private final String jsonParams;

  UpdateCheckTask(UpdateManager updateManager,String jsonParams)
  {
      this.updateManager = updateManager;
      this.jsonParams = jsonParams;
  }

  public final void run()
  {
    try
    {
      JSONObject jsonObject = new JSONObject(this.jsonParams);
      // Absent keys become empty strings, and an absent timeOut UpdateManager's 3000 ms.
      String versionUrl = jsonObject.has("versionUrl") ? jsonObject.getString("versionUrl"): "";
      String downUrl = jsonObject.has("downUrl") ? jsonObject.getString("downUrl"): "";
      String strTimeOut = jsonObject.has("timeOut") ? jsonObject.getString("timeOut"): "3000";
      // The timeout arrives as a string, so "5000" gives 5000; a non-numeric value throws
      // NumberFormatException, which the JSONException handler does not catch.
      int nTimeOut = Integer.valueOf(strTimeOut);
      if(!versionUrl.equalsIgnoreCase("")){
          this.updateManager.update(versionUrl, downUrl, nTimeOut);   
      }else{
        RelayNative.LogMsg("version config is null, not check package update");
        // Reports patch status 1 to native code when no version URL is configured.
        RelayNative.OnAutoPatch(1);
      }
    } catch (JSONException e) {
      // A malformed request is only logged, and no OnAutoPatch status is sent.
      RelayNative.LogMsg(String.format("Parse update param failed!\n %s", e.getLocalizedMessage()));
    }
  }
}
