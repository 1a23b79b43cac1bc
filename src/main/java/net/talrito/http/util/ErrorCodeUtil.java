/*
 * Maps error enums to the error objects handed to callers. getErrorByCode builds a DataParseError
 * holding the enum, a numeric parse code as text and a Chinese message, and HttpResponse uses it
 * for every failure it reports. fromHttp2DataCode converts transport-level HttpCode values into
 * DataParseCode so they can be passed to getErrorByCode.
 */
package net.talrito.http.util;

import net.talrito.dataparse.model.DataParseCode;
import net.talrito.dataparse.model.DataParseError;
import net.talrito.dataparse.model.HttpCode;

public class ErrorCodeUtil {
    /**
     * getErrorByCode 获取自定义错误信息
     * 
     * @param error
     *            自定义错误码
     * @return
     */
    public static DataParseError getErrorByCode(DataParseCode error) {
        // A new object is built on each call, so a caller that changes the returned error affects
        // no other caller.
        DataParseError errorMessage = new DataParseError();
        // Switching on a null code throws NullPointerException before any field is set.
        switch (error) {
            // The five network cases share one message and differ only in parse code; for example,
            // ERROR_NO_CONNECT gives "604" and ERROR_CONNECTION_TIMEOUT gives "10".
            case ERROR_NO_CONNECT:
                errorMessage.setErrorCode(DataParseCode.ERROR_NO_CONNECT);
                errorMessage.setParseCode("604");
                errorMessage.setErrMsg("网络不给力，请检查网络");
                break;
            case ERROR_NO_REGISTER:
                errorMessage.setErrorCode(DataParseCode.ERROR_NO_REGISTER);
                errorMessage.setParseCode("605");
                errorMessage.setErrMsg("用户验证失败，请重新登录");
                break;
            case ERROR_NET_ACCESS:
                errorMessage.setErrorCode(DataParseCode.ERROR_NET_ACCESS);
                errorMessage.setParseCode("603");
                errorMessage.setErrMsg("网络不给力，请检查网络");
                break;
            case ERROR_CONNECTION_TIMEOUT:
                errorMessage.setErrorCode(DataParseCode.ERROR_CONNECTION_TIMEOUT);
                errorMessage.setParseCode("10");
                errorMessage.setErrMsg("网络不给力，请检查网络");
                break;
            case ERROR_SOKE_TIMEOUT:
                errorMessage.setErrorCode(DataParseCode.ERROR_SOKE_TIMEOUT);
                errorMessage.setParseCode("11");
                errorMessage.setErrMsg("网络不给力，请检查网络");
                break;
            case PARAM_ILLEGAL:
                errorMessage.setErrorCode(DataParseCode.PARAM_ILLEGAL);
                errorMessage.setParseCode("606");
                errorMessage.setErrMsg("参数不合法");
                break;
            case THREAD_POOL_FULL:
                errorMessage.setErrorCode(DataParseCode.THREAD_POOL_FULL);
                errorMessage.setParseCode("607");
                errorMessage.setErrMsg("系统繁忙,请稍后再试");
                break;
            case DATA_READ_FAIL:
                errorMessage.setErrorCode(DataParseCode.DATA_READ_FAIL);
                errorMessage.setParseCode("602");
                errorMessage.setErrMsg("数据读取失败");
                break;
            case DATA_PARSE_FAIL:
                errorMessage.setErrorCode(DataParseCode.DATA_PARSE_FAIL);
                errorMessage.setParseCode("601");
                errorMessage.setErrMsg("数据解析失败");
                break;
            case COOKIE_OUT:
                errorMessage.setErrorCode(DataParseCode.COOKIE_OUT);
                errorMessage.setParseCode("599");
                errorMessage.setErrMsg("获得登录Cookie失败！");
                break;
            case FOUCE_LOGOUT:
                errorMessage.setErrorCode(DataParseCode.FOUCE_LOGOUT);
                errorMessage.setParseCode("-4");
                errorMessage.setErrMsg("登录失败！");
                break;
            // Codes with no case here, such as STATUS_OK or USER_CANCELLED, return the object with
            // none of its fields set by this method.
            default:
                break;
        }
        return errorMessage;
    }

    /**
     * fromHttp2DataCode HttpCode to DataParseCode
     * 
     * @param httpCode
     * @return
     */
    public static DataParseCode fromHttp2DataCode(HttpCode httpCode) {
        DataParseCode code;
        // Names map one to one, except that ERROR_SOKET_TIMEOUT becomes ERROR_SOKE_TIMEOUT; a null
        // httpCode throws NullPointerException.
        switch (httpCode) {
            case STATUS_OK:
                code = DataParseCode.STATUS_OK;
                break;
            case ERROR_NO_CONNECT:
                code = DataParseCode.ERROR_NO_CONNECT;
                break;
            case ERROR_NO_REGISTER:
                code = DataParseCode.ERROR_NO_REGISTER;
                break;
            case ERROR_NET_ACCESS:
                code = DataParseCode.ERROR_NET_ACCESS;
                break;
            case COOKIE_OUT:
                code = DataParseCode.COOKIE_OUT;
                break;
            case FOUCE_LOGOUT:
                code = DataParseCode.FOUCE_LOGOUT;
                break;
            case ERROR_CONNECTION_TIMEOUT:
                code = DataParseCode.ERROR_CONNECTION_TIMEOUT;
                break;
            case ERROR_SOKET_TIMEOUT:
                code = DataParseCode.ERROR_SOKE_TIMEOUT;
                break;
            // Every HttpCode not listed above becomes USER_CANCELLED, so any HttpCode without its
            // own case here comes out as a cancellation code, and getErrorByCode leaves that
            // code's fields unfilled.
            default:
                code = DataParseCode.USER_CANCELLED;
                break;
        }
        return code;
    }
}
