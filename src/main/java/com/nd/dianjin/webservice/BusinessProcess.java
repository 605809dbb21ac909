/*
 * Sends requests to the server through ConnectionWrapper and reports the outcome to a UI Handler.
 * The constructor stores the context and the progress and error flags in static fields, so every
 * instance shares whatever the latest constructor set; only the handler belongs to each instance.
 * requestJSONObject opens the URL with a ConnectionCallback. The callback hands the response
 * stream to a ResponseReader on a new thread, and turns errors and cancels into ERROR or CANCELLED
 * messages. convertStreamToString reads the binary response header into a ServiceResponse, then
 * reads the body as text, gunzipping it when asked.
 */
package com.nd.dianjin.webservice;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.nd.dianjin.utility.LogUtil;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * 通过 http 协议向 SERVER 请求数据，并通过 Handler 向 UI 层发送结果或错误消息
 */
public class BusinessProcess {
	/**
	 * These values are used as Message.what codes here and by DefaultErrorListener and
	 * DefaultCancelRequestListener.
	 */
	public static int SUCCESS = 0x0;
	public static int ERROR = 0x1;
	public static int CANCELLED = 0x2;
	private Handler handler = null;

	/**
	 * Static, so the last constructed instance decides which ConnectionWrapper constructor every
	 * instance uses.
	 */
	private static Context context = null;

	private static boolean showProgress = true;
	private static boolean showError = true;

	public BusinessProcess(boolean showProgress, boolean showError,
			String errorTitle, Context appContext, Handler handler) {

		// These are assigned before the checks below, so a constructor call that throws has still
		// changed the shared flags.
		BusinessProcess.showProgress = showProgress;
		BusinessProcess.showError = showError;

		if ((BusinessProcess.showProgress || BusinessProcess.showError)
				&& appContext == null) {
			throw new RuntimeException(
					"有错误, 上下文不能为空必须定义上下文来显示错误信息或者进度提示");
		}

		BusinessProcess.context = appContext;
		// errorTitle and handler are required only when errors are to be shown.
		if (BusinessProcess.showError) {
			if (errorTitle == null) {
				throw new RuntimeException("有错误，必须定义错误信息标题");
			}
			if (handler == null) {
				throw new RuntimeException("有错误，必须定义uiHandler来显示错误信息");
			}
		}
		this.handler = handler;
	}

	/**
	 * 读取响应头并把响应体转为字符串；响应体长度为0时返回响应头中的错误码
	 * 
	 * @param inputStream
	 * @param response
	 * @return
	 */
	public static String convertStreamToString(InputStream inputStream,
			ServiceResponse response) {
		// A null stream leaves the result null.
		String result = null;
		/**
		 * To convert the InputStream to String we use the
		 * BufferedReader.readLine() method. We iterate until the BufferedReader
		 * return null which means there's no more data to read. Each line will
		 * appended to a StringBuilder and returned as String.
		 */
		if (inputStream != null) {
			DataInputStream dataInputStream = new DataInputStream(inputStream);
			try {
				// The header is 1 + 2 + 4 + 4 + 21 = 32 bytes: method byte, act short, error code
				// int, body length int, then 21 skipped bytes, all read big-endian.
				response.setEncryptionMethod(dataInputStream.readByte());
				response.setAct(dataInputStream.readShort());
				response.setResponErrorCode(dataInputStream.readInt());
				response.setPackageBodyLength(dataInputStream.readInt());
				dataInputStream.skipBytes(21);
				LogUtil.d("BusinessProcess", "response act-->"
						+ response.getAct());
				LogUtil.d("BusinessProcess", "response encryption-->"
						+ response.getEncryptionMethod());
			} catch (IOException e1) {
				// A failed header read is only printed, and the body-length check below then works
				// on whatever fields were set before the failure.
				e1.printStackTrace();
			}
			// 如果header描述packageBodyLength为0,则编码不会被采用，返回本地ERROR_CODE;
			if (response.getPackageBodyLength() == 0) {
				// An empty body makes the result the error code as text; for example, code 3 gives
				// "3".
				result = String.valueOf(response.getResponErrorCode());
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				GZIPInputStream gzipInputStream;
				BufferedReader bufferedReader;
				// Method 1 marks a gzip body; any other value is read as plain text.
				if (response.getEncryptionMethod() == 1) {
					// 得到解压缩后的字节流，注意对 IOException 过滤
					try {
						gzipInputStream = new GZIPInputStream(inputStream);
					} catch (IOException e) {
						gzipInputStream = null;
						LogUtil.e("BusinessProcess",
								"read GZIPInputStream error");
					}
					if (gzipInputStream == null) {
						response.setResponErrorCode(-1);
						try {
							inputStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
						// A gzip failure returns a message string rather than null, so callers
						// must check the error code (-1) and not only the result.
						return "read GZIPInputStream  error";
					}
					bufferedReader = new BufferedReader(new InputStreamReader(
							gzipInputStream));
				} else {
					// InputStreamReader without a charset uses the platform default.
					bufferedReader = new BufferedReader(new InputStreamReader(
							inputStream));
				}
				StringBuilder sb = new StringBuilder();
				String line = null;
				try {
					while ((line = bufferedReader.readLine()) != null) {
						// Every line gets "\n" appended, so "a\r\nb" becomes "a\nb\n".
						sb.append(line + "\n");
					}
				} catch (IOException e) {
					e.printStackTrace();
					// 读取出错：只读到一部分的包体不作为成功的响应
					response.setResponErrorCode(-1);
				} finally {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				result = sb.toString();
			}
		}
		return result;
	}

	public static void sendSuccessMessage(Handler updateHandler, Message message) {

		// The caller builds the message completely; it is only forwarded here.
		updateHandler.sendMessage(message);
	}

	/**
	 * request json object.
	 * 
	 * @param params
	 * @param jsonObjectResponseListener
	 * @param request
	 * @return
	 */
	public boolean requestJSONObject(Map params,

	JSONObjectResponseListener jsonObjectResponseListener,
			AbstractServiceRequest request) {

		ConnectionWrapper connectionWrapper;
		ResponseType responseType = ResponseType.JSONObject;

		// The no-argument ConnectionWrapper constructor is used only when no instance has stored a
		// context.
		if (context != null) {
			connectionWrapper = new ConnectionWrapper(context);
		} else {
			connectionWrapper = new ConnectionWrapper();
		}
		// The return value is whatever openURL reports. The response is parsed later, through the
		// callback.
		return connectionWrapper.openURL(
				"http://service.example/index.php/server",
				new ConnectionCallback(this, responseType,
						jsonObjectResponseListener, handler), request);

	}

	public enum ResponseType {
		JSONObject, JSONArray, Raw
	}

	public interface JSONObjectResponseListener {
		void onResponse(org.json.JSONObject response)
				throws org.json.JSONException,
				ServerResponseException;
	}

	public interface JSONArrayResponseListener {
		void onResponse(org.json.JSONArray response)
				throws org.json.JSONException,
				ServerResponseException;
	}

	public interface RawResponseListener {
		void onResponse(InputStream response) throws ServerResponseException;
	}

	/**
	 * Response listeners may throw this checked exception from onResponse.
	 */
	public static class ServerResponseException extends Exception {
	}

	/**
	 * 连接的回调：响应在后台线程由 ResponseReader 读取；出错或取消时向 handler 发 ERROR / CANCELLED。
	 */
	static final class ConnectionCallback implements
			ConnectionWrapper.ConnectionInterface {
		final Handler handler;
		final Object listener;
		final ResponseType responseType;

		ConnectionCallback(BusinessProcess process, ResponseType responseType,
				Object listener, Handler handler) {
			this.responseType = responseType;
			this.listener = listener;
			this.handler = handler;
		}

		@Override
		public void onResponse(InputStream stream) {
			// Each response gets its own new thread. ResponseReader receives this callback, so it
			// can reach the listener, responseType and handler.
			new Thread(new ResponseReader(this, stream)).start();
		}

		@Override
		public void onCancel() {
			handler.sendMessage(handler.obtainMessage(CANCELLED));
		}

		@Override
		public void onError(ConnectionWrapper.ErrorType type) {
			// The error type is not passed on; the handler sees only ERROR with no extra
			// arguments.
			handler.sendMessage(handler.obtainMessage(ERROR));
		}
	}
}
