package com.dorvero.android.ads;

public final class R {
  public static final class attr {
    public static final int vmax_UX_type = 0x7f03012e;
    public static final int vmax_adspot_id = 0x7f03012f;
  }
  public static final class color {
    public static final int vmax_black = 0x7f05008c;
    public static final int vmax_cta_not_selected = 0x7f05008d;
    public static final int vmax_cta_selected = 0x7f05008e;
    public static final int vmax_dark_gray = 0x7f05008f;
    public static final int vmax_white = 0x7f050090;
  }
  public static final class drawable {
    public static final int vmax_browser_bkgrnd = 0x7f070149;
    public static final int vmax_browser_leftarrow = 0x7f07014a;
    public static final int vmax_browser_leftarrow_disabled = 0x7f07014b;
    public static final int vmax_browser_refresh = 0x7f07014c;
    public static final int vmax_browser_rightarrow = 0x7f07014d;
    public static final int vmax_browser_rightarrow_disabled = 0x7f07014e;
    public static final int vmax_browser_unrightarrow = 0x7f07014f;
    public static final int vmax_btn_enabled = 0x7f070150;
    public static final int vmax_button = 0x7f070151;
    public static final int vmax_cancel_button = 0x7f070152;
    public static final int vmax_close_advertisement = 0x7f070153;
    public static final int vmax_close_advertisement_video = 0x7f070154;
    public static final int vmax_inline_bg = 0x7f070155;
    public static final int vmax_inline_skip = 0x7f070156;
    public static final int vmax_mute = 0x7f070157;
    public static final int vmax_progress = 0x7f070158;
    public static final int vmax_replay = 0x7f070159;
    public static final int vmax_rotate_to_landscape = 0x7f07015a;
    public static final int vmax_rotate_to_portrait = 0x7f07015b;
    public static final int vmax_skip = 0x7f07015c;
    public static final int vmax_skipbg = 0x7f07015d;
    public static final int vmax_unmute = 0x7f07015e;
    public static final int vmax_video_progress_drawable = 0x7f07015f;
    public static final int vmax_wv_btn_selector = 0x7f070160;
    public static final int vmax_wv_left_arrow_selector = 0x7f070161;
    public static final int vmax_wv_right_arrow_selector = 0x7f070162;
  }
  public static final class id {
    public static final int fl_video_container = 0x7f080097;
    public static final int frame_view = 0x7f080099;
    public static final int fullscreen_content = 0x7f08009a;
    public static final int iv_backward = 0x7f0800ec;
    public static final int iv_cancel_button = 0x7f0800ed;
    public static final int iv_close_button = 0x7f0800ee;
    public static final int iv_close_button_bg = 0x7f0800ef;
    public static final int iv_close_button_bg1 = 0x7f0800f0;
    public static final int iv_forward = 0x7f0800f1;
    public static final int iv_frame = 0x7f0800f2;
    public static final int iv_orientation = 0x7f0800f3;
    public static final int iv_reload = 0x7f0800f4;
    public static final int iv_replay_video = 0x7f0800f5;
    public static final int iv_skipcircle_button = 0x7f0800f6;
    public static final int iv_sound_button = 0x7f0800f7;
    public static final int iv_web_close_button = 0x7f0800f8;
    public static final int main_view = 0x7f080110;
    public static final int mediacontroller_progress = 0x7f080117;
    public static final int pb_billBoard_progress = 0x7f080146;
    public static final int pb_loading = 0x7f080147;
    public static final int pb_video_loading = 0x7f080148;
    public static final int progressCount = 0x7f080169;
    public static final int progressLayout = 0x7f08016a;
    public static final int skipLayout = 0x7f080198;
    public static final int skipdelayLayout = 0x7f080199;
    public static final int tv_skip_text = 0x7f0801c8;
    public static final int vmax_progressBar = 0x7f0801e0;
    public static final int vmax_sampleVideoPlayer = 0x7f0801e1;
    public static final int vmax_videoPlayerWithAdPlayback = 0x7f0801e2;
    public static final int vv_vast_video = 0x7f0801e3;
    public static final int wv_secondary_view = 0x7f0801e7;
  }
  public static final class layout {
    public static final int vmax_activity_web_view_fullscreen = 0x7f0a006b;
    public static final int vmax_billboard_layout = 0x7f0a006c;
    public static final int vmax_fragment_video = 0x7f0a006d;
    public static final int vmax_vast_bilboard_layout = 0x7f0a006e;
    public static final int vmax_vast_bilboard_layout_frame = 0x7f0a006f;
    public static final int vmax_vast_inline_layout = 0x7f0a0070;
  }
  public static final class string {
    public static final int vmax_advertisment_text = 0x7f0d0081;
  }
  public static final class style {
    public static final int style_vmax_button = 0x7f0e0190;
    public static final int style_vmax_button_480 = 0x7f0e0191;
    public static final int vmax_iconPopup = 0x7f0e0192;
  }
  public static final class styleable {
    public static final int[] VmaxAdView = { 0x7f03012e, 0x7f03012f };
    public static final int VmaxAdView_vmax_UX_type = 0;
    public static final int VmaxAdView_vmax_adspot_id = 1;
  }
}
