/*
 * Keeps a reference to the bound local service, set through setLocalService.
 */
package bgy.com.m;

import android.app.Application;

public class LocalApplication extends Application {
	// 已绑定的本地服务
	private LocalService localService;

	public void setLocalService(LocalService localService) {
		this.localService = localService;
	}
}
