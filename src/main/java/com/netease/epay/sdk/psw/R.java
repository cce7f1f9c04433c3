package com.netease.epay.sdk.psw;

public final class R {

	public static final class anim {
		public static final int epaysdk_dialog_scale_in = 0x7f040013;
		public static final int epaysdk_dialog_scale_out = 0x7f040014;
		public static final int epaysdk_fade_in = 0x7f040015;
		public static final int epaysdk_fade_out = 0x7f040016;
	}

	public static final class attr {
		public static final int epaysdk_isSubtitleShow = 2130772500;

		public static final int epaysdk_isBackShow = 2130772501;

		public static final int epaysdk_isDoneShow = 2130772502;

		public static final int epaysdk_isCloseShow = 2130772503;

		public static final int epaysdk_maxTextSize = 2130772504;

		public static final int epaysdk_minTextSize = 2130772505;

		public static final int epaysdk_progressIndeterminate = 2130772519;

		public static final int epaysdk_main_title = 2130772499;

		public static final int epaysdk_type = 2130772506;

		public static final int epaysdk_title = 2130772507;

		public static final int epaysdk_isShowClose = 2130772508;

		public static final int epaysdk_isShowBack = 2130772509;

		public static final int epaysdk_isShowSubtitle = 2130772510;

		public static final int epaysdk_isShowHelp = 2130772511;

		public static final int epaysdk_key = 2130772512;

		public static final int epaysdk_keyColor = 2130772513;

		public static final int epaysdk_hint = 2130772514;

		public static final int epaysdk_hintColor = 2130772515;

		public static final int epaysdk_enabled = 2130772516;

		public static final int epaysdk_inputType = 2130772517;

		public static final int epaysdk_maxHeight = 2130772518;

		public static final int epaysdk_barColor = 2130772520;

		public static final int epaysdk_rimColor = 2130772521;

		public static final int epaysdk_rimWidth = 2130772522;

		public static final int epaysdk_spinSpeed = 2130772523;

		public static final int epaysdk_barSpinCycleTime = 2130772524;

		public static final int epaysdk_circleRadius = 2130772525;

		public static final int epaysdk_fillRadius = 2130772526;

		public static final int epaysdk_barWidth = 2130772527;

		public static final int epaysdk_linearProgress = 2130772528;

		public static final int epaysdk_tickSize = 2130772529;

		public static final int epaysdk_stepMargin = 2130772530;

		public static final int epaysdk_stepIndex = 2130772531;

		public static final int epaysdk_stepCount = 2130772532;

		public static final int epaysdk_tipsType = 2130772533;

		public static final int epaysdk_textColor = 2130772534;

		public static final int epaysdk_textSize = 2130772535;

		public static final int epaysdk_lineColor = 2130772536;

		public static final int epaysdk_gridColor = 2130772537;

		public static final int epaysdk_lineWidth = 2130772538;

		public static final int epaysdk_passwordLength = 2130772539;

		public static final int epaysdk_passwordTransformation = 2130772540;

		public static final int epaysdk_passwordType = 2130772541;

	}

	public static final class color {
		public static final int epaysdk_text_green_color = 2131558519;

		public static final int epaysdk_gary_333 = 2131558513;

		public static final int epaysdk_gary_444 = 2131558514;

		public static final int epaysdk_common_bg = 2131558511;

		public static final int epaysdk_blue = 2131558509;

		public static final int epaysdk_link = 2131558515;

		public static final int epaysdk_orderinfo_behavior_color = 2131558516;

		public static final int epaysdk_orderinfo_divider_color = 2131558517;

		public static final int epaysdk_orderinfo_item_color = 2131558518;

		public static final int epaysdk_divier_color = 2131558512;

		public static final int epaysdk_color_txt_pay_method_disable = 2131558510;
	}

	public static final class dimen {

		public static final int epaysdk_bank_input_item_hight = 2131296269;

		public static final int epaysdk_psw_height = 2131296274;

		public static final int epaysdk_bank_tip_textsize = 2131296270;

		public static final int epaysdk_btn_height = 2131296271;

		public static final int epaysdk_dialog_title_hight = 2131296272;

		public static final int epaysdk_pay_selector_width = 2131296273;

		public static final int epaysdk_screen_pre_h = 2131296413;

		public static final int epaysdk_screen_pre_w = 2131296414;

		public static final int epaysdk_6dp = 2131296411;

		public static final int epaysdk_SIZE_FONT_TEXT_BIG_TITLE = 2131296412;
	}

	public static final class drawable {

		public static final int epaysdk_bg_edittext_white_shape = 2130837758;

		public static final int epaysdk_icon_logo = 2130837814;

		public static final int epaysdk_ic_logo_2= 2130837771;

		public static final int epaysdk_icon_back = 2130837773;

		public static final int epaysdk_icon_cleanup = 2130837805;

		public static final int epaysdk_icon_close = 2130837806;

		public static final int epaysdk_icon_balance = 2130837774;

		public static final int epaysdk_icon_tips = 2130837830;

		public static final int epaysdk_ic_help = 2130837768;

		public static final int epaysdk_ic_key_del = 2130837769;

		public static final int epaysdk_suggestaction_divider = 2130837843;

		public static final int epaysdk_icon_secure = 2130837829;

		public static final int epaysdk_bg_discount = 2130837757;

		public static final int epaysdk_bg_screenshot = 2130837764;

		public static final int epaysdk_bg_main_button = 2130837762;

		public static final int epaysdk_icon_next = 2130837817;

		public static final int epaysdk_icon_pay_succ = 2130837823;

		public static final int epaysdk_icon_msg_fail = 2130837815;

		public static final int epaysdk_icon_msg_succ = 2130837816;

		public static final int epaysdk_icon_redpaper1= 2130837827;

		public static final int epaysdk_view_full_divider= 2130837844;

		public static final int epaysdk_icon_blue_back= 2130837801;

		public static final int epaysdk_view_left_divider= 2130837845;

		public static final int epaysdk_icon_ebank= 2130837808;

		public static final int epaysdk_icon_checked= 2130837803;

		public static final int epaysdk_icon_fullpage_logo= 2130837810;

		public static final int epaysdk_icon_camera_scan= 2130837802;

		public static final int epaysdk_actv_background = 2130837750;

		public static final int epaysdk_actv_bg_onlylogo = 2130837751;

		public static final int epaysdk_actv_bg_white_withlogo = 2130837752;

		public static final int epaysdk_actv_bg_withlogo = 2130837753;

		public static final int epaysdk_bg_black_dialog = 2130837754;

		public static final int epaysdk_bg_checked = 2130837755;

		public static final int epaysdk_bg_dialog = 2130837756;

		public static final int epaysdk_bg_green_checkbox = 2130837760;

		public static final int epaysdk_bg_item_bank_choose = 2130837761;

		public static final int epaysdk_bg_unchecked = 2130837765;

		public static final int epaysdk_ic_acid_logo = 2130837766;

		public static final int epaysdk_ic_close_blue = 2130837767;

		public static final int epaysdk_ic_key_hide = 2130837770;

		public static final int epaysdk_ic_w_tip = 2130837772;

		public static final int epaysdk_icon_bank0001 = 2130837775;

		public static final int epaysdk_icon_bank0002 = 2130837776;

		public static final int epaysdk_icon_bank0003 = 2130837777;

		public static final int epaysdk_icon_bank0004 = 2130837778;

		public static final int epaysdk_icon_bank0005 = 2130837779;

		public static final int epaysdk_icon_bank0006 = 2130837780;

		public static final int epaysdk_icon_bank0007 = 2130837781;

		public static final int epaysdk_icon_bank0008 = 2130837782;

		public static final int epaysdk_icon_bank0009 = 2130837783;

		public static final int epaysdk_icon_bank0011 = 2130837784;

		public static final int epaysdk_icon_bank0013 = 2130837785;

		public static final int epaysdk_icon_bank0014 = 2130837786;

		public static final int epaysdk_icon_bank0016 = 2130837787;

		public static final int epaysdk_icon_bank0022 = 2130837788;

		public static final int epaysdk_icon_bank0024 = 2130837789;

		public static final int epaysdk_icon_bank0067 = 2130837790;

		public static final int epaysdk_icon_bank0077 = 2130837791;

		public static final int epaysdk_icon_bank0080 = 2130837792;

		public static final int epaysdk_icon_bank0119 = 2130837793;

		public static final int epaysdk_icon_bank0122 = 2130837794;

		public static final int epaysdk_icon_bank0170 = 2130837795;

		public static final int epaysdk_icon_bank0222 = 2130837796;

		public static final int epaysdk_icon_bank0223 = 2130837797;

		public static final int epaysdk_icon_bank0224 = 2130837798;

		public static final int epaysdk_icon_bank0225 = 2130837799;

		public static final int epaysdk_icon_bankdefault = 2130837800;

		public static final int epaysdk_icon_finger = 2130837809;

		public static final int epaysdk_icon_grey_warning = 2130837812;

		public static final int epaysdk_icon_loading_logo = 2130837813;

		public static final int epaysdk_icon_payaddcard = 2130837824;

		public static final int epaysdk_img_cvv = 2130837834;

		public static final int epaysdk_img_expire = 2130837835;

		public static final int epaysdk_selector_keyboard_key_bg = 2130837841;

		public static final int epaysdk_selector_pay_method_text_color = 2130837842;
	}

	public static final class id
	{
		public static final int IDCard = 2131624081;
		public static final int OilCard = 2131624082;
		public static final int atb = 2131624391;
		public static final int btnCancel = 2131624589;
		public static final int btnContainer = 2131624537;
		public static final int btnNext = 2131624395;
		public static final int btn_actvresetpwd_next_c = 2131624462;
		public static final int btn_addcardnum_next_c = 2131624407;
		public static final int btn_done = 2131624474;
		public static final int btn_keyb_0 = 2131624601;
		public static final int btn_keyb_1 = 2131624591;
		public static final int btn_keyb_2 = 2131624592;
		public static final int btn_keyb_3 = 2131624593;
		public static final int btn_keyb_4 = 2131624594;
		public static final int btn_keyb_5 = 2131624595;
		public static final int btn_keyb_6 = 2131624596;
		public static final int btn_keyb_7 = 2131624597;
		public static final int btn_keyb_8 = 2131624598;
		public static final int btn_keyb_9 = 2131624599;
		public static final int btn_keyb_d = 2131624602;
		public static final int btn_keyb_hide = 2131624590;
		public static final int btn_keyb_x = 2131624600;
		public static final int btn_next = 2131624576;
		public static final int btn_nosms_confirm_c = 2131624479;
		public static final int btn_onlymsg_confirm_c = 2131624481;
		public static final int btn_riskverify_token_c = 2131624529;
		public static final int btn_send_sms = 2131624620;
		public static final int btn_titlemsg_confirm_c = 2131624546;
		public static final int btn_twobtnmsg_dialog_left = 2131624547;
		public static final int btn_twobtnmsg_dialog_right = 2131624548;
		public static final int card = 2131624083;
		public static final int cardType = 2131624087;
		public static final int cb_addcard_agree_pact = 2131624431;
		public static final int cvv = 2131624088;
		public static final int disable = 2131624085;
		public static final int enable = 2131624086;
		public static final int epaysdk_risk_label_tag = 2131623951;
		public static final int epaysdk_soft_tag = 2131623952;
		public static final int epaysdk_tvdesc = 2131624426;
		public static final int etContent = 2131624578;
		public static final int etIdentity = 2131624394;
		public static final int etName = 2131624427;
		public static final int etPhone = 2131624428;
		public static final int et_input_sms = 2131624621;
		public static final int et_paypwd_input_pwd = 2131624522;
		public static final int et_payshorty_pwd = 2131624471;
		public static final int et_setshorty_pwd = 2131624461;
		public static final int et_token = 2131624528;
		public static final int expire = 2131624089;
		public static final int flSms = 2131624419;
		public static final int fl_content = 2131624553;
		public static final int fragment_content = 2131624436;
		public static final int ftb = 2131624469;
		public static final int idcard = 2131624090;
		public static final int inputLayout = 2131624409;
		public static final int input_card = 2131624404;
		public static final int input_name = 2131624403;
		public static final int input_phone = 2131624410;
		public static final int ivBack = 2131624626;
		public static final int ivClose = 2131624627;
		public static final int ivEmpty = 2131624616;
		public static final int ivHelp = 2131624544;
		public static final int ivIcon = 2131624558;
		public static final int ivLogo = 2131624543;
		public static final int ivTips = 2131624429;
		public static final int iv_frag_back_c = 2131624539;
		public static final int iv_frag_close_c = 2131624494;
		public static final int iv_item_cards_checked = 2131624554;
		public static final int iv_paymentitem_checked = 2131624557;
		public static final int iv_payments_footer = 2131624618;
		public static final int iv_picmsg_pic = 2131624475;
		public static final int iv_screenshot = 2131624619;
		public static final int llOrderAmountContainer = 2131624412;
		public static final int llTitle = 2131624540;
		public static final int ll_addcard_num_root = 2131624400;
		public static final int lv_banks = 2131624468;
		public static final int lv_banks_service = 2131624624;
		public static final int name = 2131624091;
		public static final int np_month = 2131624569;
		public static final int np_year = 2131624570;
		public static final int numberPassword = 2131624093;
		public static final int oildcard = 2131624092;
		public static final int phone = 2131624084;
		public static final int progressbar = 2131624466;
		public static final int pwv = 2131624459;
		public static final int rlFragTitle = 2131624538;
		public static final int rlPayPwd = 2131624520;
		public static final int rl_sms = 2131624420;
		public static final int step_show_view = 2131624401;
		public static final int textPassword = 2131624094;
		public static final int textVisiblePassword = 2131624095;
		public static final int textWebPassword = 2131624096;
		public static final int title_bar = 2131624178;
		public static final int tv = 2131624551;
		public static final int tvAgreement = 2131624432;
		public static final int tvContent = 2131624478;
		public static final int tvDiscount = 2131624411;
		public static final int tvExtraTips = 2131624430;
		public static final int tvFinger = 2131624502;
		public static final int tvForgetPwd = 2131624442;
		public static final int tvHint = 2131624477;
		public static final int tvKey = 2131624577;
		public static final int tvNeedPay = 2131624413;
		public static final int tvOrderAmount = 2131624415;
		public static final int tvPayMethodCardMsg = 2131624560;
		public static final int tvPayMethodCardTitle = 2131624559;
		public static final int tvPayOrderAmount = 2131624414;
		public static final int tvRightText = 2131624545;
		public static final int tvTips = 2131624521;
		public static final int tvTitle = 2131624398;
		public static final int tv_actvresetpwd_top_guide_x = 2131624460;
		public static final int tv_addcardnum_top_guide = 2131624402;
		public static final int tv_addcardsms_top_info = 2131624418;
		public static final int tv_addcreditcard_bottom_tips = 2131624575;
		public static final int tv_addcreditcard_top_tips = 2131624408;
		public static final int tv_bank_name = 2131624556;
		public static final int tv_cancel_service = 2131624625;
		public static final int tv_frag_title_x = 2131624541;
		public static final int tv_hint = 2131624622;
		public static final int tv_item_cards_card_info = 2131624555;
		public static final int tv_onlymsg_msg = 2131624480;
		public static final int tv_payments_footer = 2131624617;
		public static final int tv_picmsg_desc = 2131624476;
		public static final int tv_receiving_sms_error = 2131624623;
		public static final int tv_risk_tips = 2131624470;
		public static final int tv_second_title = 2131624542;
		public static final int tv_service_item = 2131624568;
		public static final int tv_servpact_title = 2131624463;
		public static final int tv_support_bank_infos = 2131624406;
		public static final int tv_support_bank_tip = 2131624405;
		public static final int tv_titlebar_done = 2131624629;
		public static final int tv_titlebar_title = 2131624628;
		public static final int tv_titlemsg_msg = 2131624536;
		public static final int tv_titlemsg_title = 2131624535;
		public static final int tv_toastresult_msg = 2131624549;
		public static final int tv_twobtnmsg_msg = 2131624550;
		public static final int tv_web_host = 2131624465;
		public static final int vDiv1 = 2131624416;
		public static final int vDiv2 = 2131624417;
		public static final int vDiv3 = 2131624421;
		public static final int v_divier = 2131624517;
		public static final int webView = 2131624464;
		public static final int year_date_picker = 2131624552;

	}


	public static final class layout{
		public static final int epaysdk_fragment_base_mid_window = 2130903189;
		public static final int epaysdk_view_sendsms = 2130903216;
		public static final int epaysdk_view_bankitem_left_textview = 2130903199;
		public static final int epaysdk_view_titlebar = 2130903218;
		public static final int epaysdk_view_card_item = 2130903200;
		public static final int epaysdk_view_payments_footer = 2130903214;
		public static final int epaysdk_view_gpv_textview = 2130903206;
		public static final int epaysdk_view_left_divider = 2130903209;
		public static final int epaysdk_actv_addcard_num = 2130903140;
		public static final int epaysdk_actv_addcard_second = 2130903141;
		public static final int epaysdk_actv_addcard_sms = 2130903142;
		public static final int epaysdk_actv_conf_id = 2130903144;
		public static final int epaysdk_actv_full_fragment = 2130903147;
		public static final int epaysdk_actv_progress = 2130903150;
		public static final int epaysdk_actv_reset_pwd = 2130903151;
		public static final int epaysdk_actv_serve_pact = 2130903153;
		public static final int epaysdk_actv_transparent = 2130903154;
		public static final int epaysdk_actv_verify_pwd = 2130903155;
		public static final int epaysdk_frag_choose_card_bank = 2130903158;
		public static final int epaysdk_frag_conf_id_sms = 2130903159;
		public static final int epaysdk_frag_img_msg = 2130903163;
		public static final int epaysdk_frag_no_sms = 2130903164;
		public static final int epaysdk_frag_onlymsg = 2130903165;
		public static final int epaysdk_frag_suggestaction = 2130903178;
		public static final int epaysdk_frag_title_bar = 2130903179;
		public static final int epaysdk_frag_title_msg = 2130903180;
		public static final int epaysdk_frag_titlemsg2btn = 2130903181;
		public static final int epaysdk_frag_toastresult = 2130903182;
		public static final int epaysdk_frag_twobtnmsg = 2130903183;
		public static final int epaysdk_frag_verify_long_pwd = 2130903184;
		public static final int epaysdk_frag_wallet_check_shorty = 2130903185;
		public static final int epaysdk_frag_webview = 2130903186;
		public static final int epaysdk_frag_wlaat_check_longpwd = 2130903187;
		public static final int epaysdk_fragdialog_credit_datepick = 2130903188;
		public static final int epaysdk_item_bank_card = 2130903190;
		public static final int epaysdk_item_choose_bank = 2130903191;
		public static final int epaysdk_item_paymensts = 2130903192;
		public static final int epaysdk_item_service = 2130903194;
		public static final int epaysdk_llayout_datepick = 2130903195;
		public static final int epaysdk_view_agreement = 2130903198;
		public static final int epaysdk_view_divider = 2130903202;
		public static final int epaysdk_view_fingerprint = 2130903204;
		public static final int epaysdk_view_gpv_divider = 2130903205;
		public static final int epaysdk_view_input = 2130903207;
		public static final int epaysdk_view_keyboard_row = 2130903208;
		public static final int epaysdk_view_screenshot = 2130903215;
		public static final int epaysdk_view_service_sheet = 2130903217;
	}

	public static final class string
	{
		public static final int app_name = 2131165274;

		public static final int epaysdk_complaints= 2131165371;

		public static final int epaysdk_add= 2131165361;

		public static final int epaysdk_pls_pick_credit_date= 2131165403;

		public static final int epaysdk_cancel= 2131165363;

		public static final int epaysdk_input_valid_code= 2131165386;

		public static final int epaysdk_account_desc= 2131165356;

		public static final int epaysdk_acid_head_warming = 2131165357;

		public static final int epaysdk_sdk_ver_suc = 2131165409;

		public static final int epaysdk_phone_desc = 2131165402;

		public static final int epaysdk_modify_immediately= 2131165392;

		public static final int epaysdk_wrong_short_pwd = 2131165422;

		public static final int epaysdk_acid_phone_tips_hasp = 2131165359;

		public static final int epaysdk_account = 2131165355;

		public static final int epaysdk_cvv = 2131165373;

		public static final int epaysdk_expire = 2131165380;

		public static final int epaysdk_sending = 2131165410;

		public static final int epaysdk_exit_liveness_warming = 2131165378;

		public static final int epaysdk_acid_phone_tips_nop = 2131165360;

		public static final int epaysdk_reacquire= 2131165405;

		public static final int epaysdk_acid_no_sms_tips = 2131165358;

		public static final int epaysdk_code_sent_already = 2131165369;

		public static final int epaysdk_cvv_desc = 2131165374;

		public static final int epaysdk_expire_desc = 2131165381;

		public static final int epaysdk_input_sms_code = 2131165385;

		public static final int epaysdk_known = 2131165387;

		public static final int epaysdk_ok = 2131165394;

		public static final int epaysdk_permission_open_warming = 2131165400;

		public static final int epaysdk_phone = 2131165401;
	}




	public static final class style {
		public static final int epaysdk_dialog= 2131362191;

		public static final int epaysdk_loading= 2131362199;

		public static final int epaysdk_commonActivity = 2131362190;

		public static final int epaysdk_edittext_style = 2131362193;

		public static final int epaysdk_DividerStyle = 2131362181;

		public static final int epaysdk_list_style = 2131362198;

		public static final int epaysdk_window = 2131362200;

		public static final int epaysdk_BlackDialog=2131362178;

		public static final int epaysdk_MainBtn=2131362186;

		public static final int epaysdk_Light_NoTitleBar_Activity=2131362185;

		public static final int epaysdk_DialogTranslucent=2131362180;

		public static final int epaysdk_TransparentDialog = 2131362188;

		public static final int epaysdk_dividerInForm=2131362192;

		public static final int epaysdk_form_addcard_left_info_tv=2131362194;

		public static final int epaysdk_form_addcard_right_input_et=2131362195;

		public static final int epaysdk_form_addcard_right_input_et_parent=2131362196;

		public static final int epaysdk_full_screen_dialog = 2131362197;

		public static final int epaysdk_CommonButtonStyle = 2131362179;

		public static final int epaysdk_GridPasswordView = 2131362182;

		public static final int epaysdk_GridPasswordView_Divider = 2131362183;

		public static final int epaysdk_GridPasswordView_TextView = 2131362184;

		public static final int epaysdk_NumKeyBoardKeyText = 2131362187;

		public static final int epaysdk_act_fade = 2131362189;
	}

	public static final class integer {
		public static final int epaysdk_maxBankName = 2131427329;
	}

	public static final class styleable {
		public static final int[] epaysdk_ActivityTitle = { 2130772499, 2130772500, 2130772501, 2130772502, 2130772503 };
		public static final int epaysdk_ActivityTitle_epaysdk_main_title = 0x0;
		public static final int epaysdk_ActivityTitle_epaysdk_isSubtitleShow = 0x1;
		public static final int epaysdk_ActivityTitle_epaysdk_isBackShow = 0x2;
		public static final int epaysdk_ActivityTitle_epaysdk_isDoneShow = 0x3;
		public static final int epaysdk_ActivityTitle_epaysdk_isCloseShow = 0x4;


		public static final int[] epaysdk_AdjustTextSizeTextView = { 2130772504, 2130772505 };
		public static final int epaysdk_AdjustTextSizeTextView_epaysdk_maxTextSize = 0x0;
		public static final int epaysdk_AdjustTextSizeTextView_epaysdk_minTextSize = 0x1;


		public static final int[] epaysdk_ContentWithSpaceEditText = { 2130772506 };
		public static final int epaysdk_ContentWithSpaceEditText_epaysdk_type = 0;


		public static final int[] epaysdk_FragmentTitle = { 2130772507, 2130772508, 2130772509, 2130772510, 2130772511 };
		public static final int epaysdk_FragmentTitle_epaysdk_title = 0x0;
		public static final int epaysdk_FragmentTitle_epaysdk_isShowClose = 0x1;
		public static final int epaysdk_FragmentTitle_epaysdk_isShowBack = 0x2;
		public static final int epaysdk_FragmentTitle_epaysdk_isShowSubtitle = 0x3;
		public static final int epaysdk_FragmentTitle_epaysdk_isShowHelp = 0x4;

		public static final int[] epaysdk_InputItem = { 2130772512, 2130772513, 2130772514, 2130772515, 2130772516, 2130772517 };
		public static final int epaysdk_InputItem_epaysdk_key = 0;
		public static final int epaysdk_InputItem_epaysdk_keyColor = 1;
		public static final int epaysdk_InputItem_epaysdk_hint = 2;
		public static final int epaysdk_InputItem_epaysdk_hintColor = 3;
		public static final int epaysdk_InputItem_epaysdk_enabled = 4;
		public static final int epaysdk_InputItem_epaysdk_inputType = 5;

		public static final int[] epaysdk_MaxHeightRelativeLayout = { 2130772518 };
		public static final int epaysdk_MaxHeightRelativeLayout_epaysdk_maxHeight = 0;


		public static final int[] epaysdk_ProgressWheel = { 2130772519, 2130772520, 2130772521, 2130772522, 2130772523, 2130772524, 2130772525, 2130772526, 2130772527, 2130772528, 2130772529 };
		public static final int epaysdk_ProgressWheel_epaysdk_progressIndeterminate = 0x0;
		public static final int epaysdk_ProgressWheel_epaysdk_barColor = 0x1;
		public static final int epaysdk_ProgressWheel_epaysdk_rimColor = 0x2;
		public static final int epaysdk_ProgressWheel_epaysdk_rimWidth = 0x3;
		public static final int epaysdk_ProgressWheel_epaysdk_spinSpeed = 0x4;
		public static final int epaysdk_ProgressWheel_epaysdk_barSpinCycleTime = 0x5;
		public static final int epaysdk_ProgressWheel_epaysdk_circleRadius = 0x6;
		public static final int epaysdk_ProgressWheel_epaysdk_fillRadius = 0x7;
		public static final int epaysdk_ProgressWheel_epaysdk_barWidth = 0x8;
		public static final int epaysdk_ProgressWheel_epaysdk_linearProgress = 0x9;
		public static final int epaysdk_ProgressWheel_epaysdk_tickSize = 0xa;

		public static final int[] epaysdk_StepIndexShowView = { 2130772530, 2130772531, 2130772532 };
		public static final int epaysdk_StepIndexShowView_epaysdk_stepMargin = 0x0;
		public static final int epaysdk_StepIndexShowView_epaysdk_stepIndex = 0x1;
		public static final int epaysdk_StepIndexShowView_epaysdk_stepCount = 0x2;

		public static final int[] epaysdk_TipsView = { 2130772533 };
		public static final int epaysdk_TipsView_epaysdk_tipsType = 0x0;


		public static final int[] epaysdk_gridPasswordView = { 2130772534, 2130772535, 2130772536, 2130772537, 2130772538, 2130772539, 2130772540, 2130772541 };
		public static final int epaysdk_gridPasswordView_epaysdk_textColor = 0x0;
		public static final int epaysdk_gridPasswordView_epaysdk_textSize = 0x1;
		public static final int epaysdk_gridPasswordView_epaysdk_lineColor = 0x2;
		public static final int epaysdk_gridPasswordView_epaysdk_gridColor = 0x3;
		public static final int epaysdk_gridPasswordView_epaysdk_lineWidth = 0x4;
		public static final int epaysdk_gridPasswordView_epaysdk_passwordLength = 0x5;
		public static final int epaysdk_gridPasswordView_epaysdk_passwordTransformation = 0x6;
		public static final int epaysdk_gridPasswordView_epaysdk_passwordType = 0x7;

	}
}
