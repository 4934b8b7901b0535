/*
 * Checks the server for a newer app version and, when one exists, shows a dialog that cannot be
 * cancelled and that offers to open the download link. checkVersion sends the request, and its
 * callback calls showUpdateDialog with the returned option. The option is also stored in the
 * arguments, and buildDialog reads it back from there, so a dialog recreated through the empty
 * constructor still has it.
 */
package com.veltarex.service.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.veltarex.AppBootstrap;
import com.veltarex.loading.LoadingDialog;
import com.veltarex.sdl.dialog.BaseSdlDialog;
import com.veltarex.service.dr._mobile.UPMobile;
import com.veltarex.service.dr._mobile.VersionBean;
import com.veltarex.service.util.GsonCallBack;

import g.api.tools.AppTools;

public class VersionUpdateDialog extends BaseSdlDialog {
   private VersionBean.OptionBean option;

   /**
    * Empty constructor lets the system recreate the fragment; option is then read back from the
    * arguments.
    */
   public VersionUpdateDialog() {
   }

   @SuppressLint({"ValidFragment"})
   public VersionUpdateDialog(VersionBean.OptionBean option) {
      this.option = option;
      Bundle args = new Bundle();
      args.putSerializable("option", option);
      setArguments(args);
   }

   public static void checkVersion(
         final Activity activity, final FragmentManager fragmentManager, final boolean isShowLoading) {
      // No request is made when getNetType returns false.
      if(UPMobile.getInstance().getNetType()) {
         GsonCallBack<VersionBean> callBack = new GsonCallBack<VersionBean>(activity) {
            public void onStart() {
               super.onStart();
               // isShowLoading marks a check the user started. Only then are a loading dialog and
               // the already-up-to-date toast shown, so background checks stay silent unless an
               // update exists.
               if(isShowLoading) {
                  this.showLoading(LoadingDialog.newInstance("正在检测新版本"), fragmentManager);
               }

            }

            protected void onDoSuccess(VersionBean bean) {
               this.dismissLoading();
               if(bean.result != null && bean.result.client != null) {
                  // An update is offered only when the option exists and haveupdate is true.
                  if(bean.result.client.option != null && bean.result.client.haveupdate) {
                     VersionUpdateDialog.showUpdateDialog(context, fragmentManager, bean.result.client.option, isShowLoading);
                  } else if(isShowLoading) {
                     AppTools.showToast(context, "已经是最新版本");
                  }
               }

            }
         };
         UPMobile.getInstance().version_check(AppBootstrap.getAppVersion(), callBack);
      }
   }

   private static void showUpdateDialog(
         Context context, FragmentManager fragmentManager, VersionBean.OptionBean option, boolean isShowLoading) {
      VersionUpdateDialog dialog = new VersionUpdateDialog(option);
      // Not cancelable, so back presses and outside taps do not close it; the user must pick a
      // button.
      dialog.setCancelable(false);
      dialog.show(fragmentManager, VersionUpdateDialog.class.getName());
   }

   protected DialogContent buildDialog(DialogContent content) {
      this.option = (VersionBean.OptionBean) getArguments().getSerializable("option");
      String message;
      if(content != null) {
         String title = "发现新版本V" + this.option.lastversion;
         // The message follows a priority order: the server description if enabled, else the
         // mandatory-update text, else a plain prompt. When a description is shown it replaces the
         // mandatory wording, but the buttons still follow onmustupdate.
         if(this.option.ondescription) {
            message = this.option.description;
         } else if(this.option.onmustupdate) {
            message = "此版本为必须更新版，如果不更新将无法正常使用，是否立即更新？";
         } else {
            message = "是否立即更新？";
         }

         content.setTitle(title);
         content.setMessage(message);
         content.setPositiveButton("立即更新", new View.OnClickListener() {
            public void onClick(View view) {
               AppTools.openUrl(view.getContext(), VersionUpdateDialog.this.option.downloadurl);
               VersionUpdateDialog.this.dismiss();
               // For a mandatory update the activity is finished and the process ends, so the app
               // cannot be used without updating.
               if(VersionUpdateDialog.this.option.onmustupdate) {
                  VersionUpdateDialog.this.getActivity().finish();
                  System.exit(0);
               }

            }
         });
         String negativeText = "取消";
         // Both buttons end the app when the update is mandatory, so the negative button reads
         // close instead of cancel.
         if(this.option.onmustupdate) {
            negativeText = "关闭";
         }

         content.setNegativeButton(negativeText, new View.OnClickListener() {
            public void onClick(View view) {
               VersionUpdateDialog.this.dismiss();
               if(VersionUpdateDialog.this.option.onmustupdate) {
                  VersionUpdateDialog.this.getActivity().finish();
                  System.exit(0);
               }

            }
         });
      }

      // A null content is returned unchanged, with no title, message or buttons set.
      return content;
   }
}
