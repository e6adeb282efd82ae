package com.zaltevel.eva.ksyun1.mi;

public final class R {
    public static final class attr {
    }
    public static final class dimen {
        public static final int dialog_bottom_margin=0x7f060003;
        public static final int dialog_btn_close_right_margin=0x7f060004;
        public static final int dialog_btn_close_top_margin=0x7f060005;
        public static final int dialog_left_margin=0x7f060000;
        public static final int dialog_right_margin=0x7f060002;
        public static final int dialog_title_height=0x7f060007;
        public static final int dialog_title_logo_left_margin=0x7f060006;
        public static final int dialog_top_margin=0x7f060001;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
        public static final int icon=0x7f020001;
        public static final int pass=0x7f020002;
        public static final int splash=0x7f020003;
        public static final int weibo_button_close_press=0x7f020004;
        public static final int weibo_dialog_bg=0x7f020005;
    }
    public static final class id {
        public static final int button1=0x7f07000b;
        public static final int callboard=0x7f070000;
        public static final int callboard_mask=0x7f070001;
        public static final int callboard_webview=0x7f070003;
        public static final int confirm=0x7f070004;
        public static final int editText=0x7f070008;
        public static final int edit_layout=0x7f070007;
        public static final int game_layout=0x7f070005;
        public static final int game_view=0x7f070006;
        public static final int imgBackground=0x7f070002;
        public static final int keyboardRelativeLayout=0x7f070009;
        public static final int mediaClose=0x7f07000d;
        public static final int mediaSurfaceView=0x7f07000c;
        public static final int mediaViewLayout=0x7f07000a;
        public static final int text_prg=0x7f07000f;
        public static final int update_progress=0x7f07000e;
    }
    public static final class layout {
        public static final int eyu_callboard=0x7f030000;
        public static final int eyu_game=0x7f030001;
        public static final int eyu_main=0x7f030002;
        public static final int eyu_mediaview=0x7f030003;
        public static final int eyu_update_progress=0x7f030004;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
        public static final int eyu_cancel=0x7f04000f;
        public static final int eyu_confirm=0x7f040010;
        public static final int eyu_crash_tip=0x7f040025;
        public static final int eyu_download_fail=0x7f04001a;
        public static final int eyu_download_net=0x7f04001e;
        public static final int eyu_download_nosdcard=0x7f04001c;
        public static final int eyu_download_server=0x7f040020;
        public static final int eyu_download_share=0x7f04001d;
        public static final int eyu_download_write=0x7f04001f;
        public static final int eyu_exit_tip=0x7f040021;
        public static final int eyu_forum_page_confirm=0x7f040028;
        public static final int eyu_kenuo_connect_failed=0x7f040029;
        public static final int eyu_loading=0x7f040022;
        public static final int eyu_login_fail=0x7f040023;
        public static final int eyu_memory_lower=0x7f040017;
        public static final int eyu_network_none=0x7f04000e;
        public static final int eyu_no_logfile=0x7f040026;
        public static final int eyu_no_sdcard=0x7f040013;
        public static final int eyu_ok=0x7f040027;
        public static final int eyu_progress_0=0x7f040019;
        public static final int eyu_sd_memory_lower=0x7f040018;
        public static final int eyu_sdcard_shared=0x7f040014;
        public static final int eyu_share_success=0x7f04001b;
        public static final int eyu_tip=0x7f040011;
        public static final int eyu_unzip_res=0x7f040012;
        public static final int eyu_unzip_res_fail=0x7f040016;
        public static final int eyu_unzip_res_sd_fail=0x7f040015;
        public static final int eyu_update_btn_no=0x7f04000b;
        public static final int eyu_update_btn_yes=0x7f04000a;
        public static final int eyu_update_cancel=0x7f04000d;
        public static final int eyu_update_content=0x7f040009;
        public static final int eyu_update_fail=0x7f040024;
        public static final int eyu_update_title=0x7f040008;
        public static final int eyu_update_title_ing=0x7f04000c;
        public static final int xiaomi_bytes_unit=0x7f040005;
        public static final int xiaomi_external_storage_unavailable=0x7f040004;
        public static final int xiaomi_kilobytes_unit=0x7f040006;
        public static final int xiaomi_megabytes_unit=0x7f040007;
        public static final int xiaomi_update_dialog_message=0x7f040002;
        public static final int xiaomi_update_dialog_message_diff=0x7f040003;
        public static final int xiaomi_update_dialog_title=0x7f040001;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f050000;
        public static final int AppTheme=0x7f050001;
        public static final int ContentOverlay=0x7f050002;
    }
}
