/*
 * A Retrofit converter that checks each reply's status fields before decoding it. A complete code
 * of 1, a missing reason code, or reason code "1002" each become a specific exception that carries
 * fields from the body. Any other reply is decoded into the requested type.
 */
package dorvoto.dorvoto_tinghuasuan.http;

import android.util.Log;

import com.google.gson.Gson;

import dorvoto.dorvoto_tinghuasuan.order.entity.ExceptionBean;
import dorvoto.dorvoto_tinghuasuan.order.entity.SxBean;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

final class MyGsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
	private Gson gson;
	private Type type;
	public MyGsonResponseBodyConverter(Gson gson, Type type) {
		this.gson = gson;
		this.type = type;
	}

	@Override
	public T convert(ResponseBody value) throws IOException {
		// The body can be read only once, so it is read into this string and each later parse
		// reuses the text.
		String response = value.string();
		try {
			BaseBean baseBean = gson.fromJson(response, BaseBean.class);
			Log.e("啥啊啊啊 ", "yichang   " + baseBean);
			int completeCode = baseBean.getCompleteCode();
			//实际完成码为1时抛出异常
			if (baseBean.getCompleteCode()==1) {
				ExceptionBean exceptionBean = gson.fromJson(response, ExceptionBean.class);
				ExceptionBean.DataBean listBean = exceptionBean.getData();
				String recodecode = listBean.getRecordcode();
				String isOpenCarLockFlag = String.valueOf(listBean.getOpenCarLockFlag());
				throw new DataResultException(recodecode,completeCode,isOpenCarLockFlag);
			} else if (baseBean.getReasonCode() ==null){
				Log.e("啥啊啊啊 ", "xxxxx   ");
				ExceptionBean exceptionBean = gson.fromJson(response, ExceptionBean.class);
				throw new EmptyResultExcepteion(exceptionBean.getReasonMessage());
			} else if (baseBean.getReasonCode().equals("1002")) {
				SxBean sxBean = gson.fromJson(response, SxBean.class);
				String sxString = sxBean.getData().getDepositLimit();
				throw new SxExcepteion(sxString);
			}else{
				return gson.fromJson(response, type);
			}
		} finally {
			// Closes the body on every path, including the ones that throw.
			value.close();
		}
	}

}
