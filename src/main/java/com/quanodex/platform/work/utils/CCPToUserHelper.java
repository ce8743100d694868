/*
 * Looks up a user profile by messaging account id through the network request delegate and passes
 * the result to the callback supplied by the caller.
 */
package com.quanodex.platform.work.utils;

import com.quanodex.platform.work.ManagerApplication;
import com.quanodex.platform.work.entity.UserInfoEntity;
import com.quanodex.platform.work.inter.IRetrofitCallServer;
import com.quanodex.platform.work.network.ManagerApi;
import com.quanodex.platform.work.network.ObserverImplFlower;
import com.quanodex.platform.work.security.RememberMe;

import rx.Observable;

public class CCPToUserHelper {
	private UserInfoControler userInfoControler;

	public CCPToUserHelper(UserInfoControler userInfoControler) {
		this.userInfoControler = userInfoControler;
	}

	/**
	 * One observer serves every getUserInfo call on this instance. The finally block runs
	 * onDestroy after the first result, even if the callback throws.
	 */
	private ObserverImplFlower observerImplFlower = new ObserverImplFlower<UserInfoEntity>() {
		@Override
		public void onNext(UserInfoEntity entity) {
			super.onNext(entity);
			try {
				if (null != userInfoControler)
					userInfoControler.onLoadComplete(entity);
			} catch (NullPointerException e) {
				e.printStackTrace();
			} finally {
				this.onDestroy();
			}

		}
	};

	public void getUserInfo(final String ccpId) {
		NetWorkRequestDelegate.getInstance().excuteRequest2(ManagerApplication.getContext(), observerImplFlower, new IRetrofitCallServer<UserInfoEntity>() {
			@Override
			public Observable<UserInfoEntity> onCallServer() {
				// The token and institution are read inside onCallServer, each time the delegate
				// invokes it.
				return ManagerApi.getIns().findUsersByCcpAccount(AppHelper.getIUser().getToken(), RememberMe.get().getJigou(), ccpId);
			}
		});
	}

	public interface UserInfoControler {
		void onLoadComplete(UserInfoEntity entity);
	}

}
