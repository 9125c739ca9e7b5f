/*
 * Contract for app info JSON, keyed string lookups with resource fallbacks, and update toggling.
 */
package lib.core.app;

import org.json.JSONObject;

public interface AppInfoProvider {
	JSONObject getAppInfo();
	String getAppInfoString(String key, int defaultResId);
	void setUpdateEnabled(boolean enabled);
}
