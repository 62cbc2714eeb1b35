/*
 * Handles the buy button of the music base course alert dialog. It first records one analytics
 * click event, then acts on the chosen buy action: it either opens a web product page or calls the
 * activity's openBuyCourse with the entry's product id. Last, it dismisses the dialog. It reads
 * and sets fields of the owning activity directly, and both branches do nothing unless the
 * activity's entryBean is set.
 */
package com.almeza.piano.module.music_course;

import com.almeza.piano.module.webview.WebUrl;
import com.almeza.piano.module.webview.WebViewActivity;
import com.almeza.piano.utils.SensorsUtils;
import com.almeza.piano.widget.dialog.CourseAlertDialog;

class MusicBaseCourseBuyListener implements CourseAlertDialog.OnBuyClickListener {
   final MusicBaseCourseActivity activity;

   final CourseAlertDialog dialog;

   MusicBaseCourseBuyListener(MusicBaseCourseActivity activity, CourseAlertDialog dialog) {
      this.activity = activity;
      this.dialog = dialog;
   }

   @Override
   public void onBuyClick(CourseAlertDialog.BuyAction action) {
      // The event is sent with fixed properties for every action, including actions that match
      // neither case.
      SensorsUtils.trackEvent("$Webclick", new String[]{"entrance", "考级音基"}, new String[]{"trigger", "点击付费音基"}, new String[]{
         "$title", "会员弹窗"}, new String[]{"$element_content", "立即购买"}, new String[]{"goods_name", "AI智能陪练7天训练营"}, new String[]{"goods_id", "546"}
      );
      switch(action) {
         case BUY_4_9:
            if (this.activity.entryBean != null) {
               this.activity.needRefresh = true;
               WebViewActivity.openWebView(this.activity, WebUrl.DETAIL.url, new String[][]{{"productId", "546", "platform", "app"}});
            }
            break;
         case OTHER_BUY:
            if (this.activity.entryBean != null) {
               MusicBaseCourseActivity courseActivity = this.activity;
               courseActivity.openBuyCourse(courseActivity.entryBean.getProductId());
            }
      }

      // Dismiss runs for every action, even when entryBean is null and nothing was opened.
      this.dialog.dismiss();
   }
}
