/*
 * Lets AbsBaseFragment obtain the host activity's tint manager, which may be null.
 */
package api.app;

import g.api.views.systembar.SystemBarTintManager;

public interface SystemBarTintProvider {

	public SystemBarTintManager getSystemBarTintManager();
}
