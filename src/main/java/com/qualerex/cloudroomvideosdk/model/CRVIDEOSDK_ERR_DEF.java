/*
 * Defines the SDK's error codes as constants, each carrying a fixed integer. Codes are grouped in
 * ranges: 0–22 for general, login and token errors, 200s for network, 400s for queues, 600s for
 * calls, and 800s for meetings. The 900s cover screen capture and recording, 1000–1001 sending,
 * 1100s send limits, 1200s record files, 1300s IP cameras and 1400s files. `value()` gives a
 * constant's code. The private `valueOf(int)` maps a code back to its constant and falls back to
 * `CRVIDEOSDK_UNKNOWERR` for codes with no constant.
 */
package com.qualerex.cloudroomvideosdk.model;

/**
 * 错误码类型
 */

public enum CRVIDEOSDK_ERR_DEF{
	///    无错，调用接口成功	
	CRVIDEOSDK_NOERR(0), 
	///    未知错误	
	CRVIDEOSDK_UNKNOWERR(1), 
	///    内存不足	
	CRVIDEOSDK_OUTOF_MEM(2), 
	
	///    内部崩溃错误	
	CRVIDEOSDK_INNER_ERR(3), 
	///    客户端版本有误	
	CRVIDEOSDK_MISMATCHCLIENTVER(4), 
	///    会议参数设置错误	
	CRVIDEOSDK_MEETPARAM_ERR(5), 
	///    数据错误	
	CRVIDEOSDK_ERR_DATA(6), 
	///    终端密码不正确	
	CRVIDEOSDK_ANCTPSWD_ERR(7), 
	///    服务器异常	
	CRVIDEOSDK_SERVER_EXCEPTION(8), 
	///    用户没有注销成功，再次登录时返回此错误  	
	CRVIDEOSDK_LOGINSTATE_ERROR(9), 
	///    已登录的用户被踢	
	CRVIDEOSDK_USER_BEEN_KICKOUT(10), 
	///    sdk 还未初始化  	
	CRVIDEOSDK_NOT_INIT(11), 
	///    还未登录  	
	CRVIDEOSDK_NOT_LOGIN(12), 
	///    base64编解码错误	
	CRVIDEOSDK_BASE64_COV_ERR(13), 
	///    调用customlogin时，没有设置回调函数的情况	
	CRVIDEOSDK_CUSTOMAUTH_NOINFO(14), 
	///    調用Logincustom时，当前版本不支持	
	CRVIDEOSDK_CUSTOMAUTH_NOTSUPPORT(15), 
	///    调用customlogin时，回调函数抛出异常的情况。	
	CRVIDEOSDK_CUSTOMAUTH_EXCEPTION(16), 
	///    调用customlogin时，返回登录验证失败	
	CRVIDEOSDK_CUSTOMAUTH_FAILED(17), 
	/// tokenauth 认证超时
	CRVIDEOSDK_TOKEN_TIMEOUT(18), 
	/// tokenauth 认证信息错误
	CRVIDEOSDK_TOKEN_AUTHINFOERR(19), 
	/// tokenauth 认证appid不存在
	CRVIDEOSDK_TOKEN_APPIDNOTEXIST(20), 
	/// tokenauth token登录失败
	CRVIDEOSDK_TOKEN_AUTH_FAILED(21), 
	/// 登录TOKEN不是tokenauth模式
	CRVIDEOSDK_TOKEN_NOTTOKENTYPE(22), 

	///    初始化网络层失败	
	CRVIDEOSDK_NETWORK_INITFAILED(200), 
	///    没有服务器信息	
	CRVIDEOSDK_NO_SERVERINFO(201), 
	///    服务器无响应	
	CRVIDEOSDK_NOSERVER_RSP(202), 
	///    创建连接时出错，可能是网络类型不支持	
	CRVIDEOSDK_CREATE_CONN_FAILED(203), 
	///    网络通讯错误	
	CRVIDEOSDK_SOCKETEXCEPTION(204), 
	///    网络通讯超时	
	CRVIDEOSDK_SOCKETTIMEOUT(205), 
	///    与服务器的连接被关闭	
	CRVIDEOSDK_FORCEDCLOSECONNECTION(206), 
	///    与服务器的连接丢失，请重新登录	
	CRVIDEOSDK_CONNECTIONLOST(207), 
	///    初始化音频设备失败	
	CRVIDEOSDK_VOICEENG_INITFAILED(208), 
	
	///    请求的队列ID不存在	
	CRVIDEOSDK_QUE_ID_INVALID(400), 
	///    当前没有坐席  	
	CRVIDEOSDK_QUE_NOUSER(401), 
	///    用户取消排队  
	CRVIDEOSDK_QUE_USER_CANCELLED(402), 
	///    配置中服务未开始  
	CRVIDEOSDK_QUE_SERVICE_NOT_START(403), 
	///    用户已经在其他队列中  
	CRVIDEOSDK_ALREADY_OTHERQUE(404), 
	
	///    callid 无效	
	CRVIDEOSDK_INVALID_CALLID(600), 
	///    通话已存在	
	CRVIDEOSDK_ERR_CALL_EXIST(601), 
	///    对方占线  	
	CRVIDEOSDK_ERR_BUSY(602), 
	///    对方不在线	
	CRVIDEOSDK_ERR_OFFLINE(603), 
	///    对方无应答	
	CRVIDEOSDK_ERR_NOANSWER(604), 
	///    对方用户不存在  	
	CRVIDEOSDK_ERR_USER_NOT_FOUND(605), 
	///    被叫拒绝	
	CRVIDEOSDK_ERR_REFUSE(606), 
			
	///    指定的会议号不存在或已结束	
	CRVIDEOSDK_MEETNOTEXIST(800), 
	///    没有加入会议的权限（会议设置了密码、参会验证）	
	CRVIDEOSDK_AUTHERROR(801), 
	///    超过会议允许的最大参会方数	
	CRVIDEOSDK_MEMBEROVERFLOWERROR(802), 
	///    会议分配服务资源错误	
	CRVIDEOSDK_RESOURCEALLOCATEERROR(803), 
	///    会议已被锁定	
	CRVIDEOSDK_MEETROOMLOCKED(804), 
	///    账户余额不足	
	CRVIDEOSDK_BALANCELESSERROR(805), 
	///    请求的服务没有开通	
	CRVIDEOSDK_SEVICE_NOTENABLED(806), 
	///    登录的用户在另一个会议中已经登录  	
	CRVIDEOSDK_ALREADYLOGIN(807), 
	
	///    抓取屏幕失败	
	CRVIDEOSDK_CATCH_SCREEN_ERR(900), 
	///    该类数据已达录制最大上限	
	CRVIDEOSDK_RECORD_MAX(901), 
	///    存储空间不足	
	CRVIDEOSDK_RECORD_NO_DISK(902), 
	///    视频录像文件创建或读取实际大小出错  	
	CRVIDEOSDK_RECORD_SIZE_ERR(903), 
	
	///    发送数据/命令失败	
	CRVIDEOSDK_SENDFAIL(1000), 
	///    数据中包含敏感词	
	CRVIDEOSDK_CONTAIN_SENSITIVEWORDS(1001), 
	
	
	///    发送命令太大，超过限制	
	CRVIDEOSDK_SENDCMD_LARGE(1100), 	
	///    缓冲区数据太大  	
	CRVIDEOSDK_SENDBUFFER_LARGE(1101), 
	///    目标用户无效  	
	CRVIDEOSDK_SENDDATA_TARGETINVALID(1102), 
	///    文件信息错误  	
	CRVIDEOSDK_SENDFILE_FILEINERROR(1103), 
	/// 无效的透明通道	
	CRVIDEOSDK_TRANSID_INVALID(1104), 

	
	///    录像文件状态错误	
	CRVIDEOSDK_RECORDFILE_STATE_ERR(1200), 
	///    录像文件不存在	
	CRVIDEOSDK_RECORDFILE_NOT_EXIST(1201), 
	///    录像文件上传失败	
	CRVIDEOSDK_RECORDFILE_UPLOAD_FAILED(1202), 
	///    录像文件删除失败	
	CRVIDEOSDK_RECORDFILE_DEL_FAILED(1203), 

	
	///    网络摄像头URL信息错误  	
	CRVIDEOSDK_IPCAM_URLERR(1300), 
	///    网络摄像头已经存在  	
	CRVIDEOSDK_IPCAM_ALREADYEXIST(1301), 
	///    网络摄像头数量太多  	
	CRVIDEOSDK_IPCAM_TOOMANYCAM(1302), 

	
	///    文件不存在	
	CRVIDEOSDK_FILE_NOT_EXIST(1400), 
	///    读取文件失败	
	CRVIDEOSDK_FILE_READ_ERR(1401), 
	///    写文件失败  	
	CRVIDEOSDK_FILE_WRITE_ERR(1402), 
	///    文件已存在  	
	CRVIDEOSDK_FILE_ALREADY_EXIST(1403); 
	
	
	/**
	 * Code carried by the constant; set once by the constructor.
	 */
	private  int value ;
	/**
	 * Every constant gets a distinct code, so a lookup by code matches at most one constant.
	 */
	private CRVIDEOSDK_ERR_DEF(int value) {
		this.value = value ;
	}
	
	/**
	 * Returns the code, e.g. 603 for `CRVIDEOSDK_ERR_OFFLINE` or 0 for `CRVIDEOSDK_NOERR`.
	 */
	public int value() {
		return this.value ;
	}
	
	/**
	 * Private alias that returns the same code as `value()`.
	 */
	private int CRVIDEOSDK_ERR_DEF_value(){
		return this.value();
	}
	
	/**
	 * Overloads the implicit `valueOf(String)` by taking an int. It walks `values()` in
	 * declaration order and returns the constant with that code, e.g. 801 gives
	 * `CRVIDEOSDK_AUTHERROR`.
	 */
	private static CRVIDEOSDK_ERR_DEF valueOf(int value) { // 自定义的valueOf方法
		// Codes with no constant, such as 300 or -1, keep this default, which is the same constant
		// that code 1 maps to.
		CRVIDEOSDK_ERR_DEF tmp = CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_UNKNOWERR ;
		for(CRVIDEOSDK_ERR_DEF val:CRVIDEOSDK_ERR_DEF.values()) {
			if(val.value()==value) {
				tmp = val ;
				break ;
			}
		}
		return tmp ;
	}
	
}
