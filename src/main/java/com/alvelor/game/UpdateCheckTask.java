package com.alvelor.game;

import com.alvelor.impt.RelayNative;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The field named url holds the JSON text of the update parameters, not a URL.
 */
final class UpdateCheckTask
  implements Runnable
{
  private UpdateManager newManager;
  private final String url;

  UpdateCheckTask(UpdateManager updm,String paramString)
  {
      this.newManager = updm;
      this.url = paramString;
  }

  public final void run()
  {
    try
    {
      JSONObject jsonObject = new JSONObject(this.url);
      // Absent keys become empty strings, and an absent timeOut UpdateManager's 3000 ms.
      String versionUrl = jsonObject.has("versionUrl") ? jsonObject.getString("versionUrl"): "";
      String downUrl = jsonObject.has("downUrl") ? jsonObject.getString("downUrl"): "";
      String strTimeOut = jsonObject.has("timeOut") ? jsonObject.getString("timeOut"): "3000";
      int nTimeOut = Integer.valueOf(strTimeOut);
      // An empty versionUrl skips the version check and passes 1 to OnAutoPatch instead.
      if(!versionUrl.equalsIgnoreCase("")){
          this.newManager.update(versionUrl, downUrl, nTimeOut);   
      }else{
        RelayNative.LogMsg("version config is null, not check package update");
        RelayNative.OnAutoPatch(1);
      }
    } catch (JSONException e) {
      // Malformed JSON is only logged. No update runs and OnAutoPatch is not called.
      RelayNative.LogMsg(String.format("Parse update param failed!\n %s", e.getLocalizedMessage()));
    }
  }
}
