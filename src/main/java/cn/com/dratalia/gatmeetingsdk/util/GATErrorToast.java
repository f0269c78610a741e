/*
 * Turns a cloud video SDK error into a Chinese message and shows it with ToastUtils.custom.
 * error() reads the numeric value of the CRVIDEOSDK_ERR_DEF, picks one of the private strings in a
 * switch, and hands it to toast(). The codes sit in numbered blocks, such as 0 to 13, 200 to 208
 * and 400 to 404. Any value without a case leaves the message empty, and ToastUtils.custom ignores
 * empty text, so nothing appears.
 */
package cn.com.dratalia.gatmeetingsdk.util;

import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;

public class GATErrorToast {
    /**
     * This is the message for code 0. error() has a case for it, so passing the no-error value
     * still pops a toast reading "no error".
     */
    private static String CRVIDEOSDK_NOERR = "没有错误";
    private static String CRVIDEOSDK_UNKNOWERR = "未知错误";
    private static String CRVIDEOSDK_OUTOF_MEM = "内存不足";
    private static String CRVIDEOSDK_INNER_ERR = "sdk内部错误";
    private static String CRVIDEOSDK_MISMATCHCLIENTVER = "不支持的sdk版本";
    private static String CRVIDEOSDK_MEETPARAM_ERR = "参数错误";
    private static String CRVIDEOSDK_ERR_DATA = "无效数据";
    private static String CRVIDEOSDK_ANCTPSWD_ERR = "帐号密码不正确";
    private static String CRVIDEOSDK_SERVER_EXCEPTION = "服务异常";
    private static String CRVIDEOSDK_LOGINSTATE_ERROR = "登录状态错误";
    private static String CRVIDEOSDK_USER_BEEN_KICKOUT = "登录用户被踢下线";
    private static String CRVIDEOSDK_NOT_INIT = "sdk未初始化";
    private static String CRVIDEOSDK_NOT_LOGIN = "还没有登录";
    private static String CRVIDEOSDK_BASE64_COV_ERR = "base64转换失败";
    private static String CRVIDEOSDK_NETWORK_INITFAILED = "网络初始化失败";
    private static String CRVIDEOSDK_NO_SERVERINFO = "没有服务器信息";
    private static String CRVIDEOSDK_NOSERVER_RSP = "服务器没有响应";
    private static String CRVIDEOSDK_CREATE_CONN_FAILED = "创建连接失败";
    private static String CRVIDEOSDK_SOCKETEXCEPTION = "socket异常";
    private static String CRVIDEOSDK_SOCKETTIMEOUT = "网络超时";
    private static String CRVIDEOSDK_FORCEDCLOSECONNECTION = "连接被关闭";
    private static String CRVIDEOSDK_CONNECTIONLOST = "连接丢失";
    private static String CRVIDEOSDK_VOICEENG_INITFAILED = "语音引擎初始化失败";
    private static String CRVIDEOSDK_QUE_ID_INVALID = "队列ID错误";
    private static String CRVIDEOSDK_QUE_NOUSER = "没有用户在排队";
    private static String CRVIDEOSDK_QUE_USER_CANCELLED = "排队用户已取消";
    private static String CRVIDEOSDK_QUE_SERVICE_NOT_START = "队列服务还未开启";
    /**
     * This is the message for code 404. It tells the customer they may wait in only one queue at a
     * time.
     */
    private static String CRVIDEOSDK_ALREADY_OTHERQUE = "已在其它队列排队(客户只能在一个队列排队)";
    private static String CRVIDEOSDK_INVALID_CALLID = "无效的呼叫ID";
    private static String CRVIDEOSDK_ERR_CALL_EXIST = "已在呼叫中";
    private static String CRVIDEOSDK_ERR_BUSY = "对方忙";
    private static String CRVIDEOSDK_ERR_OFFLINE = "对方不在线";
    private static String CRVIDEOSDK_ERR_NOANSWER = "对方无应答";
    private static String CRVIDEOSDK_ERR_USER_NOT_FOUND = "用户不存在";
    private static String CRVIDEOSDK_ERR_REFUSE = "对方拒接";
    private static String CRVIDEOSDK_MEETNOTEXIST = "会议不存在或已结束";
    private static String CRVIDEOSDK_AUTHERROR = "会议密码不正确";
    /**
     * This is the message for code 802. It gives an exhausted licence count as the reason the
     * meeting has no room for more terminals.
     */
    private static String CRVIDEOSDK_MEMBEROVERFLOWERROR = "会议终端数量已满（购买的license不够)";
    private static String CRVIDEOSDK_RESOURCEALLOCATEERROR = "分配会议资源失败";
    private static String CRVIDEOSDK_MEETROOMLOCKED = "会议已加锁";
    private static String CRVIDEOSDK_BALANCELESSERROR = "余额不足";
    private static String CRVIDEOSDK_SEVICE_NOTENABLED = "业务权限未开启";
    private static String CRVIDEOSDK_ALREADYLOGIN = "不能再次登录";
    private static String CRVIDEOSDK_CATCH_SCREEN_ERR = "抓屏失败";
    /**
     * This is the message for code 901. The 8 h limit is fixed text only; nothing in this class
     * measures recording time.
     */
    private static String CRVIDEOSDK_RECORD_MAX = "单次录制达到最大时长(8h)";
    private static String CRVIDEOSDK_RECORD_NO_DISK = "磁盘空间不够";
    private static String CRVIDEOSDK_RECORD_SIZE_ERR = "录像的分辨率超出限制";
    private static String CRVIDEOSDK_SENDFAIL = "发送失败";
    private static String CRVIDEOSDK_CONTAIN_SENSITIVEWORDS = "有敏感词语";
    private static String CRVIDEOSDK_SENDCMD_LARGE = "发送信令数据过大";
    private static String CRVIDEOSDK_SENDBUFFER_LARGE = "发送数据过大";
    private static String CRVIDEOSDK_SENDDATA_TARGETINVALID = "目标用户不存在";
    private static String CRVIDEOSDK_SENDFILE_FILEINERROR = "文件错误";
    private static String CRVIDEOSDK_TRANSID_INVALID = "无效的发送id";
    /**
     * This is the message for code 1200. It covers both upload and cancel-upload being refused in
     * the current state.
     */
    private static String CRVIDEOSDK_RECORDFILE_STATE_ERR = "状态错误不可上传 / 取消上传";
    private static String CRVIDEOSDK_RECORDFILE_NOT_EXIST = "录制文件不存在";
    private static String CRVIDEOSDK_RECORDFILE_UPLOAD_FAILED = "上传失败";
    private static String CRVIDEOSDK_RECORDFILE_DEL_FAILED = "移除本地文件失败";
    private static String CRVIDEOSDK_IPCAM_URLERR = "网络摄像头url不正确";
    private static String CRVIDEOSDK_IPCAM_ALREADYEXIST = "网络摄像头已存在";
    private static String CRVIDEOSDK_IPCAM_TOOMUCH = "网络摄像头达到最大数量";
    private static String CRVIDEOSDK_FILE_NOT_EXIST = "文件不存在";
    private static String CRVIDEOSDK_FILE_READ_ERR = "文件读失败";
    private static String CRVIDEOSDK_FILE_WRITE_ERR = "文件写失败";
    /**
     * This is the message for code 2000, the only code outside the numbered 0 to 1402 blocks.
     */
    private static String CRVIDEOSDK_FILE_WRITE_NICKNAME = "您修改的昵称已存在！";

    /**
     * This is the single path to the display layer, so every message from error() ends up in the
     * one FocusDialog that ToastUtils reuses.
     */
    private static void toast(String msg) {
        ToastUtils.custom(msg);
    }

    /**
     * err_def must not be null, because value() is called on it directly with no check.
     */
    public static void error(CRVIDEOSDK_ERR_DEF err_def) {
        // The empty start value is what an unmatched code ends with.
        String msg = "";
        // The switch works on the integer from value() rather than on the enum constants, so the
        // mapping depends only on these numbers. For example, value() returning 205 selects the
        // network timeout text.
        switch (err_def.value()) {
            // Codes 0 to 13 are general SDK, parameter and login states. Each case assigns one
            // string and breaks, so no case falls through into the next.
            case 0:
                msg = CRVIDEOSDK_NOERR;
                break;
            case 1:
                msg = CRVIDEOSDK_UNKNOWERR;
                break;
            case 2:
                msg = CRVIDEOSDK_OUTOF_MEM;
                break;
            case 3:
                msg = CRVIDEOSDK_INNER_ERR;
                break;
            case 4:
                msg = CRVIDEOSDK_MISMATCHCLIENTVER;
                break;
            case 5:
                msg = CRVIDEOSDK_MEETPARAM_ERR;
                break;
            case 6:
                msg = CRVIDEOSDK_ERR_DATA;
                break;
            case 7:
                msg = CRVIDEOSDK_ANCTPSWD_ERR;
                break;
            case 8:
                msg = CRVIDEOSDK_SERVER_EXCEPTION;
                break;
            case 9:
                msg = CRVIDEOSDK_LOGINSTATE_ERROR;
                break;
            case 10:
                msg = CRVIDEOSDK_USER_BEEN_KICKOUT;
                break;
            case 11:
                msg = CRVIDEOSDK_NOT_INIT;
                break;
            case 12:
                msg = CRVIDEOSDK_NOT_LOGIN;
                break;
            case 13:
                msg = CRVIDEOSDK_BASE64_COV_ERR;
                break;
            // Codes 200 to 208 cover network setup, server response, socket problems, lost
            // connections and voice engine start-up.
            case 200:
                msg = CRVIDEOSDK_NETWORK_INITFAILED;
                break;
            case 201:
                msg = CRVIDEOSDK_NO_SERVERINFO;
                break;
            case 202:
                msg = CRVIDEOSDK_NOSERVER_RSP;
                break;
            case 203:
                msg = CRVIDEOSDK_CREATE_CONN_FAILED;
                break;
            case 204:
                msg = CRVIDEOSDK_SOCKETEXCEPTION;
                break;
            case 205:
                msg = CRVIDEOSDK_SOCKETTIMEOUT;
                break;
            case 206:
                msg = CRVIDEOSDK_FORCEDCLOSECONNECTION;
                break;
            case 207:
                msg = CRVIDEOSDK_CONNECTIONLOST;
                break;
            case 208:
                msg = CRVIDEOSDK_VOICEENG_INITFAILED;
                break;
            // Codes 400 to 404 belong to the waiting queue: a bad queue id, no one waiting, a
            // cancelled user, the service not started, or already queued elsewhere.
            case 400:
                msg = CRVIDEOSDK_QUE_ID_INVALID;
                break;
            case 401:
                msg = CRVIDEOSDK_QUE_NOUSER;
                break;
            case 402:
                msg = CRVIDEOSDK_QUE_USER_CANCELLED;
                break;
            case 403:
                msg = CRVIDEOSDK_QUE_SERVICE_NOT_START;
                break;
            case 404:
                msg = CRVIDEOSDK_ALREADY_OTHERQUE;
                break;
            // Codes 600 to 606 belong to calls: a bad call id, a call already running, and the
            // other side busy, offline, silent, missing or refusing.
            case 600:
                msg = CRVIDEOSDK_INVALID_CALLID;
                break;
            case 601:
                msg = CRVIDEOSDK_ERR_CALL_EXIST;
                break;
            case 602:
                msg = CRVIDEOSDK_ERR_BUSY;
                break;
            case 603:
                msg = CRVIDEOSDK_ERR_OFFLINE;
                break;
            case 604:
                msg = CRVIDEOSDK_ERR_NOANSWER;
                break;
            case 605:
                msg = CRVIDEOSDK_ERR_USER_NOT_FOUND;
                break;
            case 606:
                msg = CRVIDEOSDK_ERR_REFUSE;
                break;
            // Codes 800 to 807 belong to joining a meeting. For example, 801 is a wrong meeting
            // password, 804 a locked room and 807 a repeated login.
            case 800:
                msg = CRVIDEOSDK_MEETNOTEXIST;
                break;
            case 801:
                msg = CRVIDEOSDK_AUTHERROR;
                break;
            case 802:
                msg = CRVIDEOSDK_MEMBEROVERFLOWERROR;
                break;
            case 803:
                msg = CRVIDEOSDK_RESOURCEALLOCATEERROR;
                break;
            case 804:
                msg = CRVIDEOSDK_MEETROOMLOCKED;
                break;
            case 805:
                msg = CRVIDEOSDK_BALANCELESSERROR;
                break;
            case 806:
                msg = CRVIDEOSDK_SEVICE_NOTENABLED;
                break;
            case 807:
                msg = CRVIDEOSDK_ALREADYLOGIN;
                break;
            // Codes 900 to 903 cover screen capture and recording limits on time, disk space and
            // resolution.
            case 900:
                msg = CRVIDEOSDK_CATCH_SCREEN_ERR;
                break;
            case 901:
                msg = CRVIDEOSDK_RECORD_MAX;
                break;
            case 902:
                msg = CRVIDEOSDK_RECORD_NO_DISK;
                break;
            case 903:
                msg = CRVIDEOSDK_RECORD_SIZE_ERR;
                break;
            // Codes 1000 and 1001 are send failures; 1001 is used when the text holds sensitive
            // words.
            case 1000:
                msg = CRVIDEOSDK_SENDFAIL;
                break;
            case 1001:
                msg = CRVIDEOSDK_CONTAIN_SENSITIVEWORDS;
                break;
            // Codes 1100 to 1104 cover signalling and data transfer: oversized command or buffer,
            // missing target user, file error and an invalid transfer id.
            case 1100:
                msg = CRVIDEOSDK_SENDCMD_LARGE;
                break;
            case 1101:
                msg = CRVIDEOSDK_SENDBUFFER_LARGE;
                break;
            case 1102:
                msg = CRVIDEOSDK_SENDDATA_TARGETINVALID;
                break;
            case 1103:
                msg = CRVIDEOSDK_SENDFILE_FILEINERROR;
                break;
            case 1104:
                msg = CRVIDEOSDK_TRANSID_INVALID;
                break;
            // Codes 1200 to 1203 concern recorded files: wrong state, missing file, failed upload
            // and failed local removal.
            case 1200:
                msg = CRVIDEOSDK_RECORDFILE_STATE_ERR;
                break;
            case 1201:
                msg = CRVIDEOSDK_RECORDFILE_NOT_EXIST;
                break;
            case 1202:
                msg = CRVIDEOSDK_RECORDFILE_UPLOAD_FAILED;
                break;
            case 1203:
                msg = CRVIDEOSDK_RECORDFILE_DEL_FAILED;
                break;
            // Codes 1300 to 1302 concern network cameras: a bad url, a duplicate camera, or the
            // camera count limit reached.
            case 1300:
                msg = CRVIDEOSDK_IPCAM_URLERR;
                break;
            case 1301:
                msg = CRVIDEOSDK_IPCAM_ALREADYEXIST;
                break;
            case 1302:
                msg = CRVIDEOSDK_IPCAM_TOOMUCH;
                break;
            // Codes 1400 to 1402 report file not found, read failure and write failure.
            case 1400:
                msg = CRVIDEOSDK_FILE_NOT_EXIST;
                break;
            case 1401:
                msg = CRVIDEOSDK_FILE_READ_ERR;
                break;
            case 1402:
                msg = CRVIDEOSDK_FILE_WRITE_ERR;
                break;
            // Code 2000 uses the FILE_ prefix in its field name, but its text tells the user the
            // chosen nickname already exists.
            case 2000:
                msg = CRVIDEOSDK_FILE_WRITE_NICKNAME;
                break;
            // Unlisted values, including any codes the SDK may add, keep msg as the empty string.
            default:
                break;
        }
        // This runs for every input, including the default path. On that path, the empty-text
        // check in ToastUtils.custom suppresses the toast.
        toast(msg);
    }
}
