/*
 * Turns a finished HTTP result into a typed model and reports the outcome to an ITag callback. The
 * first completed overload checks the result and its bytes, hands decoding to the subclass's
 * parseData, then reports success. Each failure code passes through ErrorCodeUtil.getErrorByCode
 * into a DataParseError for the tag. The parsedData field is the shared state: parseData is
 * expected to fill it, because completeInUIThread treats a null value as a parse failure.
 */
package net.talrito.http.response;

import net.talrito.dataparse.model.DataParseCode;
import net.talrito.dataparse.model.DataParseError;
import net.talrito.dataparse.model.DataState;
import net.talrito.http.interfaces.ITag;
import net.talrito.http.model.pojo.HttpResult;
import net.talrito.http.util.ErrorCodeUtil;

/**
 * 
 * ClassName: HttpResponse Function: 上层封装的模型数据处理类
 * 
 * @param <T>
 *            具体模型
 */
public abstract class HttpResponse<T> {
    protected Object parsedData;

    public void completed(ITag<T> opTag, HttpResult httpResult, Object parseData, Class<T> clazz) {
        if (httpResult == null) {
            failed(opTag, DataParseCode.PARAM_ILLEGAL);
        } else {
            byte[] data = httpResult.getData();
            if (data == null) {
                failInUIThread(opTag, DataParseCode.DATA_READ_FAIL);
            } else {
                try {
                    // A false return ends here with no callback at all, leaving any report to the
                    // subclass.
                    if (!parseData(opTag, data, parseData, clazz)) {
                        return;
                    }
                } catch (Exception e) {
                    System.out.println("############### 数据解析失败出现空指针异常############");
                    failInUIThread(opTag, DataParseCode.DATA_PARSE_FAIL);
                    return;
                } catch (OutOfMemoryError e) {
                    System.out.println("############### 数据解析失败出现内存溢出############");
                    System.out.println(e.getMessage());
                    failInUIThread(opTag, DataParseCode.DATA_PARSE_FAIL);
                    return;
                }
                completeInUIThread(opTag, DataState.STATE_OK);
            }
        }
    }

    /**
     * Used when the data is already parsed; a null parseData still ends as DATA_PARSE_FAIL through
     * completeInUIThread.
     */
    public void completed(ITag<T> opTag, Object parseData) {
        parsedData = parseData;
        completeInUIThread(opTag, DataState.STATE_OK);
    }

    public Object getParseData() {
        return parsedData;
    }

    public void failed(ITag<T> opTag, DataParseCode errorCode) {
        failInUIThread(opTag, errorCode);
    }

    public void cancelled(ITag<T> opTag) {
        cancelInUIThread(opTag);
    }

    protected void completeInUIThread(ITag<T> opTag, DataState state) {
        if (parsedData != null) {
            if (opTag != null) {
                opTag.refreshUI((T) parsedData, state);
            }
        } else {
            failInUIThread(opTag, DataParseCode.DATA_PARSE_FAIL);
        }
    }

    private void failInUIThread(ITag<T> opTag, DataParseCode errorCode) {
        DataParseError error = ErrorCodeUtil.getErrorByCode(errorCode);
        failInUIThread(opTag, error);
    }

    protected void failInUIThread(ITag<T> opTag, DataParseError error) {
        // A null tag drops the error silently; a tag returning false from refreshError falls back
        // to copeWithError, which only prints the message.
        if (opTag != null && !opTag.refreshError(error)) {
            copeWithError(error);
        }
    }

    protected void copeWithError(DataParseError error) {
        System.out.println(error.getErrMsg());
    }

    protected void cancelInUIThread(ITag<T> opTag) {
        if (opTag != null) {
            opTag.refreshCancel();
        }
    }

    protected abstract boolean parseData(ITag<T> opTag, byte[] data, Object parseData, Class<T> clazz) throws Exception, OutOfMemoryError;
}
