/*
 * Defines the app's error codes as singletons registered by number in one static table, and maps a
 * numeric code plus a remote message back to them. Each constant's constructor adds itself to the
 * table while the class initializes, and a repeated number throws, so each number has exactly one
 * instance. valueOf looks a number up, builds and registers a new unknown code when none exists,
 * and for codes that accept server text replaces the shared message with the remote one. The
 * negative numbers are grouped under client network failures.
 */
package com.baidu.homework.common.net;

import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.dradenor.utils.ResourceUtils;

public class ErrorCode {

    /**
     * Must stay declared above the constants: static fields initialize in textual order, so if it
     * came later it would still be null when the first constant's constructor calls get and put.
     * Keyed by errNo, it holds every constant plus each unknown code that valueOf has created.
     */
    private static final SparseArray<ErrorCode> errorCodes = new SparseArray<ErrorCode>();

    // ///////////////////////////////////////////////
    // /////////////通用错误码//////////////////
    // ///////////////////////////////////////////////

    public static final ErrorCode PARAM_ERROR = new ErrorCode(1,  ResourceUtils.getString(com.dradenor.lib.R.string.common_param_error), true);
    /**
     * Built with the two-argument constructor, so isUseServerStr is false and valueOf keeps this
     * resource text even when a remote message arrives; compare PARAM_ERROR, which passes true.
     */
    public static final ErrorCode NETWORK_ERROR = new ErrorCode(2, ResourceUtils.getString(com.dradenor.lib.R.string.common_network_busy));
    public static final ErrorCode USER_NOT_LOGIN = new ErrorCode(3, ResourceUtils.getString(com.dradenor.lib.R.string.common_user_not_logged_in));
    public static final ErrorCode ACTION_CONF_ERROR = new ErrorCode(4, ResourceUtils.getString(com.dradenor.lib.R.string.common_operation_failed));
    /**
     * Codes 4, 5, 6 and 7 share one message resource; texts may repeat freely, only numbers must
     * be unique in the table.
     */
    public static final ErrorCode PARAM_NOT_EXIST = new ErrorCode(5, ResourceUtils.getString(com.dradenor.lib.R.string.common_operation_failed));
    // 反作弊签名不对
    public static final ErrorCode ANTISPAM_SIGNERR = new ErrorCode(6, ResourceUtils.getString(com.dradenor.lib.R.string.common_operation_failed));
    public static final ErrorCode ANTISPAM_DATAERR = new ErrorCode(7, ResourceUtils.getString(com.dradenor.lib.R.string.common_operation_failed));
    public static final ErrorCode USER_BEEN_BANNED = new ErrorCode(8, ResourceUtils.getString(com.dradenor.lib.R.string.common_user_have_been_banned));
    public static final ErrorCode VCODE_NEED = new ErrorCode(9, ResourceUtils.getString(com.dradenor.lib.R.string.common_verification_code_error));
    /**
     * Shares its text with VCODE_NEED (9) and VERIFY_CODE_ERROR (21003), so callers that must tell
     * these apart need getErrorNo, not getErrorInfo.
     */
    public static final ErrorCode VCODE_ERROR = new ErrorCode(10, ResourceUtils.getString(com.dradenor.lib.R.string.common_verification_code_error));

    /** 用户在同一帐号异地登录 */
    public static final ErrorCode LOGOUT_ERROR = new ErrorCode(99, ResourceUtils.getString(com.dradenor.lib.R.string.common_the_account_logged_elsewhere), true);

    /** 登录会话错误 */
    public static final ErrorCode LOGOUT_LOGIN_ERROR = new ErrorCode(21005, ResourceUtils.getString(com.dradenor.lib.R.string.common_session_logged_error), true);

    // ///////////////////////////////////////////////
    // //////////user系统错误码10xxx////////////////////
    // ///////////////////////////////////////////////
    // 用户未注册
    public static final ErrorCode USERINFO_NOT_EXIST = new ErrorCode(10000,  ResourceUtils.getString(com.dradenor.lib.R.string.common_user_not_registered));
    // 用户已注册
    public static final ErrorCode USERINFO_EXIST = new ErrorCode(10001,  ResourceUtils.getString(com.dradenor.lib.R.string.common_user_already_registered));
    /**
     * 10028 sits among the 10000s out of numeric order; declaration order does not affect lookup,
     * which is by number, but it does decide which of two same-numbered declarations throws: the
     * later one.
     */
    public static final ErrorCode USER_NAME_HAS_SENSITIVITY = new ErrorCode(10028, ResourceUtils.getString(com.dradenor.lib.R.string.common_name_contains_sensitive_words));
    // 添加用户失败
    public static final ErrorCode FAILED_ADD_USER = new ErrorCode(10002,  ResourceUtils.getString(com.dradenor.lib.R.string.common_failed_to_add_user));
    //邀请码不存在
    public static final ErrorCode INVITE_CODE_NOT_EXIST = new ErrorCode(10003,  ResourceUtils.getString(com.dradenor.lib.R.string.common_invitation_code_not_exist));
    
    public static final ErrorCode UPDATE_AVATAR_ERROR = new ErrorCode(10004,  ResourceUtils.getString(com.dradenor.lib.R.string.common_uploading_head_failed));
    public static final ErrorCode UPDATE_SEX_ERROT = new ErrorCode(10005,  ResourceUtils.getString(com.dradenor.lib.R.string.common_failed_change_gender));
    public static final ErrorCode UPDATE_NAME_ERROT = new ErrorCode(10006,  ResourceUtils.getString(com.dradenor.lib.R.string.common_failed_change_name));
    /**
     * 10024 and 10025 are declared between 10006 and 10007; the number, not the position, is what
     * valueOf matches, so changing it changes which incoming code maps here.
     */
    public static final ErrorCode NAME_FORM_ERROT = new ErrorCode(10024,  ResourceUtils.getString(com.dradenor.lib.R.string.common_incorrect_name_format));

    // 邀请码已经被绑定到了本设备
    public static final ErrorCode NAME_INVITE_CODE_BINDED_TO_DEVICE = new ErrorCode(10025,  ResourceUtils.getString(com.dradenor.lib.R.string.common_invitation_code_bound_device));
    public static final ErrorCode UPDATE_GRADE_ERROR = new ErrorCode(10007,  ResourceUtils.getString(com.dradenor.lib.R.string.common_failed_change_gradle));
    public static final ErrorCode UPDATE_NAME_DAILY_ERROR = new ErrorCode(10008,  ResourceUtils.getString(com.dradenor.lib.R.string.common_nickname_only_changed_once_a_month));
    public static final ErrorCode GET_PHONE_VCODE_ERROR = new ErrorCode(10009,  ResourceUtils.getString(com.dradenor.lib.R.string.common_failed_obtain_mobile_verification_code));
    public static final ErrorCode BIND_PHONE_ERROR = new ErrorCode(10010,  ResourceUtils.getString(com.dradenor.lib.R.string.common_failed_bind_mobile_number));
    public static final ErrorCode ERRNO_BINDING_NOT_MATCH = new ErrorCode(10011,  ResourceUtils.getString(com.dradenor.lib.R.string.common_mobile_phone_bound_or_phone_number_incorrect));
    public static final ErrorCode ERRNO_VCODE_INVALID = new ErrorCode(10012,  ResourceUtils.getString(com.dradenor.lib.R.string.common_verification_code_invalid));
    public static final ErrorCode BAD_PHONE_NUM = new ErrorCode(10013,  ResourceUtils.getString(com.dradenor.lib.R.string.common_invalid_mobile_number));
    public static final ErrorCode HAD_BIND_PHONE = new ErrorCode(10014,  ResourceUtils.getString(com.dradenor.lib.R.string.common_already_bound_number));
    public static final ErrorCode FEED_BACK_ERROR = new ErrorCode(10015,  ResourceUtils.getString(com.dradenor.lib.R.string.common_feedback_failure));
    public static final ErrorCode HAD_USE_INVITE_CODE = new ErrorCode(10016,  ResourceUtils.getString(com.dradenor.lib.R.string.common_already_used_invitation_code));
    public static final ErrorCode ERROR_BIND_INVITE_CODE = new ErrorCode(10017,  ResourceUtils.getString(com.dradenor.lib.R.string.common_bound_invitation_code_failed));
    public static final ErrorCode ADD_NEW_INVITE_CODE_ERROR = new ErrorCode(10018,  ResourceUtils.getString(com.dradenor.lib.R.string.common_generate_invitation_code_failed));
    public static final ErrorCode PHONE_HAD_BIND = new ErrorCode(10019,  ResourceUtils.getString(com.dradenor.lib.R.string.common_phone_linked_other_accounts));
    public static final ErrorCode PID_ERROR = new ErrorCode(10020,  ResourceUtils.getString(com.dradenor.lib.R.string.common_pid_illegal));
    public static final ErrorCode FEED_BACK_CONTENT_ERROR = new ErrorCode(10021,  ResourceUtils.getString(com.dradenor.lib.R.string.common_feedback_content_invalid));
    public static final ErrorCode INVITE_CODE_IS_YOUR_SELF = new ErrorCode(10022,  ResourceUtils.getString(com.dradenor.lib.R.string.common_not_fill_your_invitation_code));
    public static final ErrorCode NO_SCHOOL_INFO = new ErrorCode(10030,  ResourceUtils.getString(com.dradenor.lib.R.string.common_not_set_school_information));
    public static final ErrorCode USER_OFF_GPS = new ErrorCode(10032,  ResourceUtils.getString(com.dradenor.lib.R.string.common_close_nearby_people));
    // ////////////////////////////////////////////////////
    // //////////////////////图片上传错误码/////////////////////
    // ////////////////////////////////////////////////////
    // 上传文件无效
    public static final ErrorCode PIC_IS_NOT_UPLOADED_FILE = new ErrorCode(11000,  ResourceUtils.getString(com.dradenor.lib.R.string.common_invalid_up_file));
    //上传文件值大于php.ini中upload_max_filesize
    public static final ErrorCode ERROR_UPLOAD_ERR_INI_SIZE = new ErrorCode(11001,  ResourceUtils.getString(com.dradenor.lib.R.string.common_big_file));
    //上传文件大于FORM表单MAX_FILE_SIZE限制
    public static final ErrorCode ERROR_UPLOAD_ERR_FORM_SIZE = new ErrorCode(11002,  ResourceUtils.getString(com.dradenor.lib.R.string.common_big_file));
    //文件上传不完整
    public static final ErrorCode ERROR_UPLOAD_ERR_PARTIAL = new ErrorCode(11003,  ResourceUtils.getString(com.dradenor.lib.R.string.common_failed_up_pic));
    //无文件上传
    public static final ErrorCode ERROR_UPLOAD_ERR_NO_FILE = new ErrorCode(11004,  ResourceUtils.getString(com.dradenor.lib.R.string.common_failed_up_pic));
    //服务器端缺少临时文件夹
    public static final ErrorCode ERROR_UPLOAD_ERR_NO_TMP_DIR = new ErrorCode(11005,  ResourceUtils.getString(com.dradenor.lib.R.string.common_failed_up_pic));
    //文件写入服务器失败
    public static final ErrorCode ERROR_UPLOAD_ERR_CANT_WRITE = new ErrorCode(11006,  ResourceUtils.getString(com.dradenor.lib.R.string.common_failed_up_pic));
    //PHP扩展中断了文件上传
    public static final ErrorCode ERROR_UPLOAD_ERR_EXTENSION = new ErrorCode(11007,  ResourceUtils.getString(com.dradenor.lib.R.string.common_failed_up_pic));
    //超过最大支持大小
    public static final ErrorCode ERROR_UPLOAD_EXCEED_MAX = new ErrorCode(11008,  ResourceUtils.getString(com.dradenor.lib.R.string.common_image_size_out_of_limit));
    //不是图片类型文件
    public static final ErrorCode ERROR_IS_NOT_A_PICTURE = new ErrorCode(11009,  ResourceUtils.getString(com.dradenor.lib.R.string.common_image_format_error));
    //上传文件处理失败
    public static final ErrorCode ERROR_UPLOAD_PIC_FAILED = new ErrorCode(11010,  ResourceUtils.getString(com.dradenor.lib.R.string.common_failed_up_pic));

    //内容长度超过最大长度
    public static final ErrorCode DATA_EXCEED_MAX_LENGTH = new ErrorCode(11011,  ResourceUtils.getString(com.dradenor.lib.R.string.common_content_len_too_long));
    // ////////////////////////////////////////////////////
    // ///////////////问答错误码11xxx/////////////
    // ////////////////////////////////////////////////////
    //提问失败
    public static final ErrorCode ASK_ERROR = new ErrorCode(11012,  ResourceUtils.getString(com.dradenor.lib.R.string.common_failed_ask));
    //提问次数用完
    public static final ErrorCode FREE_COUNT_EXCEED_LIMI = new ErrorCode(11013,  ResourceUtils.getString(com.dradenor.lib.R.string.common_no_opportunity_for_questions));
    //回复问题失败
    public static final ErrorCode SEND_MSG_ERROR = new ErrorCode(11014, ResourceUtils.getString(com.dradenor.lib.R.string.common_reply_commit_failed));
    //问题不存在
    public static final ErrorCode QUESTION_NOT_EXISTS = new ErrorCode(11015,  ResourceUtils.getString(com.dradenor.lib.R.string.common_there_is_no_problem));
    //习题不存在
    public static final ErrorCode ECERCISE_NOT_EXISTS = new ErrorCode(50004,  ResourceUtils.getString(com.dradenor.lib.R.string.common_problem_set_not_exist));    
    //圈子不存在
    public static final ErrorCode ERROR_CIRCLE_DELETE = new ErrorCode(11053,  ResourceUtils.getString(com.dradenor.lib.R.string.common_offline_circle));
    //问题已解决
    public static final ErrorCode QUESTION_HAS_SOLVED = new ErrorCode(11016,  ResourceUtils.getString(com.dradenor.lib.R.string.common_problem_solved));
    //答案已经被设置成为优选答案
    public static final ErrorCode ANSWER_SET_GOOD = new ErrorCode(11017,  ResourceUtils.getString(com.dradenor.lib.R.string.common_question_already_set_praise));
    //回答问题已经感谢过了
    public static final ErrorCode ANSWER_HAD_THANKS = new ErrorCode(11025,  ResourceUtils.getString(com.dradenor.lib.R.string.common_question_has_been_thanked));
    //已经评价处理过了
    public static final ErrorCode ANSWER_HAD_INVITE = new ErrorCode(11026,  ResourceUtils.getString(com.dradenor.lib.R.string.common_already_evaluation));
    //问题重复
    public static final ErrorCode ERROR_ASK_REPEAT = new ErrorCode(11018,  ResourceUtils.getString(com.dradenor.lib.R.string.common_questions_repeatedly));
    //提问内容包含邮箱
    public static final ErrorCode QUALITY_LOW_EMAIL_INVALID = new ErrorCode(11019, ResourceUtils.getString(com.dradenor.lib.R.string.common_problem_includes_email));
    //删除问题,状态不可改变
    public static final ErrorCode ERRNO_Q_DELETED_UNCHANGE = new ErrorCode(11020,  ResourceUtils.getString(com.dradenor.lib.R.string.common_problem_delete_status_not_change));
    //删除回答,状态不可改变
    public static final ErrorCode ERRNO_R_DELETED_UNCHANGE = new ErrorCode(11021,  ResourceUtils.getString(com.dradenor.lib.R.string.common_answer_delete_status_not_change));
    //更新问题失败
    public static final ErrorCode UPDATE_QUESTION_ERROR = new ErrorCode(11022,  ResourceUtils.getString(com.dradenor.lib.R.string.common_failed_update_problem));
    //已删除
    public static final ErrorCode QUESTION_HAS_DELETED = new ErrorCode(11023, ResourceUtils.getString(com.dradenor.lib.R.string.common_problem_already_del));
    // ////////////////////////////////////////////////////
    // ///////////////交易服务错误码12xxx/////////////
    // ////////////////////////////////////////////////////
    //商品不存在
    public static final ErrorCode Mall_GIFT_NOT_EXIST = new ErrorCode(12002,  ResourceUtils.getString(com.dradenor.lib.R.string.common_gift_not_exist));
    //兑换限制不符合
    public static final ErrorCode EXCHANGE_LIMIT_NOT_MATCH = new ErrorCode(12003,  ResourceUtils.getString(com.dradenor.lib.R.string.common_gift_exchange_failure));
    //添加兑换流水失败
    public static final ErrorCode ADD_USER_GIFT_FAILED = new ErrorCode(12004,  ResourceUtils.getString(com.dradenor.lib.R.string.common_gift_exchange_failure));
    //财富操作失败
    public static final ErrorCode MALL_OP_WEALTH_FAILED = new ErrorCode(12005,  ResourceUtils.getString(com.dradenor.lib.R.string.common_gift_exchange_failure));
    //其他错误
    public static final ErrorCode ERRNO_MALL_OTHER = new ErrorCode(12006,  ResourceUtils.getString(com.dradenor.lib.R.string.common_gift_exchange_failure));
    //礼品数量不足
    public static final ErrorCode ERRNO_GIFT_NOT_ENOUGH = new ErrorCode(12007, ResourceUtils.getString(com.dradenor.lib.R.string.common_not_enough_gifts));
    //礼品不存在
    public static final ErrorCode GIFT_NOT_EXIST = new ErrorCode(12008,  ResourceUtils.getString(com.dradenor.lib.R.string.common_try_submitting_again));
    //已经提交过地址
    public static final ErrorCode HAD_SET_ADDRESS = new ErrorCode(12009,  ResourceUtils.getString(com.dradenor.lib.R.string.common_already_submitted_address));
    //提交地址失败
    public static final ErrorCode SET_ADDRESS_FAILED = new ErrorCode(12010,  ResourceUtils.getString(com.dradenor.lib.R.string.common_try_submitting_again));
    //已经上传过了
    public static final ErrorCode PHOTO_SHOW_ALREADY_EXIST = new ErrorCode(13100,  ResourceUtils.getString(com.dradenor.lib.R.string.common_already_upload_cute_pictures));
    //spam 作业秀审核失败
    public static final ErrorCode PHOTO_SHOW_SPAMED = new ErrorCode(13101,  ResourceUtils.getString(com.dradenor.lib.R.string.common_not_upload_cute_pictures));
    //非好友消息
    public static final ErrorCode NOT_FRIEND = new ErrorCode(14003,  ResourceUtils.getString(com.dradenor.lib.R.string.common_not_good_friends));
    // 金币不足
    public static final ErrorCode WEALTH_NET_ENOUGH = new ErrorCode(11029,  ResourceUtils.getString(com.dradenor.lib.R.string.common_lack_money));
    // ////////////////////////////////////////////////////
    // ////////////////新手任务错误码16xxx////////////////////
    // ////////////////////////////////////////////////////
    // 没有红包
    public static final ErrorCode TASK_NO_PACKAGE = new ErrorCode(16003,  ResourceUtils.getString(com.dradenor.lib.R.string.common_no_gift_packs_available));
    // 已领取过新手包
    public static final ErrorCode TASK_HAS_PACKAGE = new ErrorCode(16002,  ResourceUtils.getString(com.dradenor.lib.R.string.common_already_got_bag));
    // 新手包不存在
    public static final ErrorCode TASK_NOT_PACKAGE = new ErrorCode(16001,  ResourceUtils.getString(com.dradenor.lib.R.string.common_new_handbag_not_exist));
    // 任务不存在
    public static final ErrorCode TASK_NOT_NULL = new ErrorCode(16000,  ResourceUtils.getString(com.dradenor.lib.R.string.common_task_not_exit));
    // ////////////////////////////////////////////////////
    // ///////////////////////扫一扫错误码///////////////////
    // ////////////////////////////////////////////////////
    public static final ErrorCode SCAN_MORE_THAN_LIMIT = new ErrorCode(18000,  ResourceUtils.getString(com.dradenor.lib.R.string.common_too_many_scan));

    // ////////////////////////////////////////////////////
    // ///////////////////////新好友错误码1400x///////////////
    // ////////////////////////////////////////////////////
    // 已经是好友
    public static final ErrorCode FRIEND_ID_IS_FRIEND = new ErrorCode(14005,  ResourceUtils.getString(com.dradenor.lib.R.string.common_already_friends));
    // 邀请码不存在
    public static final ErrorCode FRIEND_ID_NOT_FOUND = new ErrorCode(14008,  ResourceUtils.getString(com.dradenor.lib.R.string.common_code_not_exist));
    /**
     * 支付失败，金币不足
     */
    public static final ErrorCode GAME_POINT_NOTENOUGH = new ErrorCode (81200,  ResourceUtils.getString(com.dradenor.lib.R.string.common_lack_gold_coins));


    // 手机号已被注册
        public static final ErrorCode PASSPORT_REGISTERED = new ErrorCode (21000,  ResourceUtils.getString(com.dradenor.lib.R.string.common_phone_registered));
        // 手机号未被注册
        public static final ErrorCode PASSPORT_NO_REGISTER = new ErrorCode (21001,  ResourceUtils.getString(com.dradenor.lib.R.string.common_phone_not_registered));
        // 验证码发送错误
        public static final ErrorCode SEND_VERIFY_CODE_ERROR = new ErrorCode(21002,  ResourceUtils.getString(com.dradenor.lib.R.string.common_failed_send_verification_code));
        // 账号已注册
        public static final ErrorCode PASSPORT_REGISTER_BAIDU = new ErrorCode(21008,  ResourceUtils.getString(com.dradenor.lib.R.string.common_already_register));
        //  密码验证失败
        public static final ErrorCode PASSWORD_CHECK_ERRROR = new ErrorCode(21004,  ResourceUtils.getString(com.dradenor.lib.R.string.common_password_verification_failure), true);

    // 七日计划产品购买重复
    public static final ErrorCode SEVEN_DAY_PLAN_PURCHASE_REPEAT = new ErrorCode(19006,  ResourceUtils.getString(com.dradenor.lib.R.string.common_already_buy_7_package));

    // ////////////////////////////////////////////////////
    // ///////////////////////作文服务错误码/////////////////
    // ////////////////////////////////////////////////////
    // 没有获取到用户数据
    public static final ErrorCode COMPOSITION_UPLOAD_NO_USER_DATA = new ErrorCode(24003, "");

    /**
     * 21003 sits apart from the other 2100x codes; like most of them it uses the two-argument
     * constructor, while PASSWORD_CHECK_ERRROR (21004) and LOGOUT_LOGIN_ERROR (21005) take server
     * text.
     */
    public static final ErrorCode VERIFY_CODE_ERROR = new ErrorCode(21003, ResourceUtils.getString(com.dradenor.lib.R.string.common_verification_code_error));

    // 直播课购买错误
    public static final ErrorCode LIVE_CART_PAY_ERROR = new ErrorCode(50206, ResourceUtils.getString(com.dradenor.lib.R.string.common_teacher_account_not_allowed_register));

    /**
     * Every resource string here is read once, while the class initializes, so each message is
     * fixed at that moment and only valueOf can change info afterwards.
     */
    public static final ErrorCode SERVER_BUSY = new ErrorCode(18007, ResourceUtils.getString(com.dradenor.lib.R.string.common_server_busy_error));

    // ////////////////////////////////////////////////////////////////////////////////
    // ///////////////////////client－－网络通信模块错误码100680000XX///////////////////
    // ////////////////////////////////////////////////////////////////////////////////
    // 网络异常（用户网络无连接）
    public static final ErrorCode CLIENT_NO_NETWORK_EXCEPTION = new ErrorCode(-100680000, ResourceUtils.getString(com.dradenor.lib.R.string.common_net_no_connecting));
    // 网络异常
    public static final ErrorCode CLIENT_NET_EXCEPTION = new ErrorCode(-100680001, ResourceUtils.getString(com.dradenor.lib.R.string.common_net_error));
    // 数据解析异常
    public static final ErrorCode CLIENT_PARSE_EXCEPTION = new ErrorCode(-100680002, ResourceUtils.getString(com.dradenor.lib.R.string.common_data_parser_error));
    // 请求超时
    public static final ErrorCode CLIENT_TIMEOUT_EXCEPTION = new ErrorCode(-100680003, ResourceUtils.getString(com.dradenor.lib.R.string.common_timeout_error));
    // URL格式不正确
    public static final ErrorCode CLIENT_URL_INVALID_EXCEPTION = new ErrorCode(-100680004, ResourceUtils.getString(com.dradenor.lib.R.string.common_illegal_url));
    // PB数据解析error
    public static final ErrorCode CLIENT_PB_PARSE_EXCEPTION = new ErrorCode(-100680005, ResourceUtils.getString(com.dradenor.lib.R.string.common_data_parser_error));
    // 认证异常
    public static final ErrorCode CLIENT_AUTH_EXCEPTION = new ErrorCode(-100680006, ResourceUtils.getString(com.dradenor.lib.R.string.common_authentication_error));
    // OOM异常
    public static final ErrorCode CLIENT_OOM_EXCEPTION = new ErrorCode(-100680007, ResourceUtils.getString(com.dradenor.lib.R.string.common_net_error));
    // 服务端错误
    public static final ErrorCode CLIENT_SERVER_EXCEPTION = new ErrorCode(-100680008, ResourceUtils.getString(com.dradenor.lib.R.string.common_server_error));
    // SSL错误
    public static final ErrorCode CLIENT_SSL_EXCEPTION = new ErrorCode(-100680009, ResourceUtils.getString(com.dradenor.lib.R.string.common_ssl_connect_error));
    // 未知异常
    public static final ErrorCode CLIENT_UNKNOWN_EXCEPTION = new ErrorCode(-100680010, ResourceUtils.getString(com.dradenor.lib.R.string.common_unknown_exception));

    /**
     * The key under which the object sits in errorCodes; final so the table entry always matches
     * it.
     */
    private final int errNo;
    /**
     * Starts as the text given at construction; valueOf replaces it with a non-empty remote
     * message when isUseServerStr is true, and since the instance is shared, later holders of the
     * same code see the replacement too.
     */
    private String info;
    /**
     * Written only by valueOf; kept apart from info so the raw remote text is available even when
     * info keeps the resource text.
     */
    private String remoteErrMsg;
    /**
     * When true, valueOf lets a non-empty remote message overwrite info; among the constants only
     * PARAM_ERROR, LOGOUT_ERROR, LOGOUT_LOGIN_ERROR and PASSWORD_CHECK_ERRROR pass true, and codes
     * created by valueOf get true as well.
     */
    private final boolean isUseServerStr;
    /**
     * Set only by valueOf on a code it creates because the number was not registered; that code is
     * then registered, so the flag stays true on every later lookup of the same number.
     */
    private boolean isUnknown;

    /**
     * Adds a code at runtime without tripping the duplicate check: when the number is already
     * registered it logs and returns the existing instance, ignoring the given text and flag.
     * Example: newErrorCode(2, "x", true) returns NETWORK_ERROR unchanged, with its own text and
     * isUseServerStr still false; an unused number is built and registered.
     */
    public static ErrorCode newErrorCode(int errorCode, String errorInfo, boolean isUseServerString) {
        ErrorCode ec = errorCodes.get(errorCode);
        if (ec != null) {
            // 重复定义时输出错误日志并返回已有的错误码
            Log.e("ErrorCode", "errorCode redefined code = " + errorCode + " errorInfo = " + errorInfo);
            return ec;
        }
        return new ErrorCode(errorCode, errorInfo, isUseServerString);
    }
    
    /**
     * A repeated number throws RuntimeException; for the static constants that happens during
     * class initialization, so the JVM reports ExceptionInInitializerError and ErrorCode cannot be
     * used at all.
     */
    private ErrorCode(int errorCode, String errorInfo, boolean isUseServerString) {
        this.errNo = errorCode;
        this.info = errorInfo;
        this.isUseServerStr = isUseServerString;
        // On a repeat the throw discards this object and the existing entry stays in the table
        // untouched.
        ErrorCode ec = errorCodes.get(errorCode);
        if (ec != null) {
            throw new RuntimeException(String.format("Error code repeated: %d:%s", errorCode,errorInfo ));
        }
        // Registering inside construction is what lets valueOf and newErrorCode find the code
        // later; nothing here removes entries, so each code, including those valueOf makes, stays
        // for the life of the class.
        errorCodes.put(errorCode, this);
    }

    /**
     * Defaults isUseServerStr to false, so the resource text is kept whatever remote message
     * arrives.
     */
    private ErrorCode(int errorCode, String errorInfo) {
        this(errorCode, errorInfo, false);
    }

    /**
     * Number and current info joined by a colon, e.g. "10013:" followed by the invalid-mobile
     * text, or by a remote message once valueOf has replaced info; NetError.toString embeds this.
     */
    @Override
    public String toString() {
        return errNo + ":" + info;
    }

    public int getErrorNo() {
        return errNo;
    }


    /**
     * Lets callers tell a number this class does not define from a defined one.
     */
    public boolean isUnknown() {
        return isUnknown;
    }

    /**
     * Get error info.
     *
     * @return Return error info in string.
     */
    public String getErrorInfo() {
        // For a code made by valueOf this starts as the remote message, or as the unknown-error
        // text with ':' and the number appended when the message was empty.
        return info;
    }

    /**
     * The message from the most recent valueOf that found this code registered, stored as passed,
     * so an empty or null message overwrites an earlier one.
     */
    public String getRemoteErrMsg() {
        return remoteErrMsg;
    }

    /**
     * Resolves a number and remote message to the registered instance, creating one if needed.
     * Traced: valueOf(1, "id missing") finds PARAM_ERROR, which takes server text, so its info
     * becomes "id missing"; valueOf(2, "busy") keeps NETWORK_ERROR's own text but records "busy"
     * as its remoteErrMsg.
     */
    public static ErrorCode valueOf(int code, String remoteMsg) {
        ErrorCode ret = errorCodes.get(code);
        if (ret == null ) {
            // The new code takes the remote message when non-empty, else the unknown-error
            // resource plus ':' and the number, e.g. valueOf(777, null) gives that text followed
            // by ":777". Its constructor registers it, so the next valueOf(777, ...) takes the
            // registered branch.
            ret = new ErrorCode(code, TextUtils.isEmpty(remoteMsg) ? (ResourceUtils.getString(com.dradenor.lib.R.string.common_unknown_error) + ":" + code) : remoteMsg, true);
            ret.isUnknown = true;
            // Returns before remoteErrMsg is assigned, so it stays null after this first lookup.
            return ret;
        } else if (ret.isUseServerStr) {
            // Empty or null remote text leaves info as it is, which may be an earlier remote
            // message rather than the resource text: after valueOf(1, "id missing"), valueOf(1,
            // "") still leaves "id missing".
            ret.info = TextUtils.isEmpty(remoteMsg) ? ret.info : remoteMsg;
        }
        // Stored for every registered code regardless of isUseServerStr.
        ret.remoteErrMsg = remoteMsg;
        return ret;
    }
}
