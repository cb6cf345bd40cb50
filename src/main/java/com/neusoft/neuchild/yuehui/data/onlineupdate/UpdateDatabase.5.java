package com.neusoft.neuchild.yuehui.data.onlineupdate;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import ch.boye.httpclientandroidlib.HttpResponse;
import ch.boye.httpclientandroidlib.NameValuePair;
import ch.boye.httpclientandroidlib.client.HttpClient;
import ch.boye.httpclientandroidlib.client.entity.UrlEncodedFormEntity;
import ch.boye.httpclientandroidlib.client.methods.HttpGet;
import ch.boye.httpclientandroidlib.client.methods.HttpPost;
import ch.boye.httpclientandroidlib.message.BasicNameValuePair;

import com.neusoft.neuchild.yuehui.data.data.Advertisement;
import com.neusoft.neuchild.yuehui.data.data.BaseModel;
import com.neusoft.neuchild.yuehui.data.data.User;
import com.neusoft.neuchild.yuehui.data.datacontrol.UserDataControl;
import com.neusoft.neuchild.yuehui.utils.NeuLog;
import com.neusoft.neuchild.yuehui.utils.utils.GetDeviceId;
import com.neusoft.neuchild.yuehui.utils.utils.InternetUtils;
import com.neusoft.neuchild.yuehui.utils.utils.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URLDecoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateDatabase {

	private final Context mContext;
	public static String version = "";
	private UserDataControl mUserDataControl;

	public BaseModel signupTemp(User tmpUser, boolean rand) {
		BaseModel baseModel = new BaseModel();
		try {
			// 请求http post
			HttpPost httpRequest = new HttpPost(
					"http://store.example/store/userserver/signup/format/json");
			// Post参数
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			if (tmpUser.getUserId() != -1)
				params.add(new BasicNameValuePair("id", tmpUser.getUserId() + ""));
			if (!Utils.isEmpty(tmpUser.getName()))
				params.add(new BasicNameValuePair("username", tmpUser.getName()));
			if (!Utils.isEmpty(tmpUser.getEmail()))
				params.add(new BasicNameValuePair("email", tmpUser.getEmail()));
			if (!Utils.isEmpty(tmpUser.getPassword()))
				params.add(new BasicNameValuePair("password", tmpUser
						.getPassword()));
			if (!Utils.isEmpty(tmpUser.getUser_truename()))
				params.add(new BasicNameValuePair("user_truename", tmpUser
						.getUser_truename())); // 昵称
			if (!Utils.isEmpty(tmpUser.getUser_ico()))
				params.add(new BasicNameValuePair("user_ico", tmpUser
						.getUser_ico()));
			if (!Utils.isEmpty(tmpUser.getUser_gender()))
				params.add(new BasicNameValuePair("user_gender", tmpUser
						.getUser_gender()));	
			if (!Utils.isEmpty(tmpUser.getUser_ages()))
                params.add(new BasicNameValuePair("user_birthday", tmpUser.getUser_ages()));
			// 添加请求参数
			httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			// 获取HTTPClient接口对象
			HttpClient httpclient = getHttpClient();
			// 获取HTTPResponse响应对象
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			// 获取返回码是否等于200
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				StringBuilder builder = new StringBuilder();
				BufferedReader bufferedReader = new BufferedReader(
						new InputStreamReader(httpResponse.getEntity()
								.getContent()));
				String line = null;
				while ((line = bufferedReader.readLine()) != null)
					builder.append(line);
				JSONObject jsonObject = new JSONObject(builder.toString());
				baseModel.statuscode = jsonObject.getString("statuscode");
				if (baseModel.statuscode.equals("0")) {
					if (!Utils.isEmpty(tmpUser.getUserId() + ""))
					{
						User tempUser = new User();
						tempUser.setUserId(jsonObject.getInt("user_id"));
						tempUser.setName(tmpUser.getName());
						tempUser.setEmail(tmpUser.getEmail());
						tempUser.setLoginState(rand ? 1 : -1);
						tempUser.setSnsName(tmpUser.getSnsName());
						tempUser.setType(tmpUser.getType());
						tempUser.setUser_truename(getJsonString(jsonObject,
								"user_truename"));
						tempUser.setUser_ico(getJsonString(jsonObject,
								"user_ico"));
						tempUser.setUser_gender(getJsonString(jsonObject,
								"user_gender"));
						tempUser.setUser_ages(getJsonString(jsonObject,
					            "user_birthday"));
						if(tempUser.getUser_ages().equals(""))
							tempUser.setUser_ages(tmpUser.getUser_ages());
						if(tempUser.getUser_gender().equals(""))
							tempUser.setUser_gender(tmpUser.getUser_gender());
						mUserDataControl.saveRegisterUser(tempUser, -1);
					} else {
						tmpUser.setUserId(Integer.valueOf(jsonObject
								.getString("user_id")));
						tmpUser.setUser_truename(getJsonString(jsonObject,
								"user_truename"));
						tmpUser.setUser_ico(getJsonString(jsonObject,
								"user_ico"));
						tmpUser.setUser_gender(getJsonString(jsonObject,
								"user_gender"));
						tmpUser.setUser_ages(getJsonString(jsonObject,
					            "user_birthday"));
						mUserDataControl.saveRegisterUser(tmpUser);
						mUserDataControl.logonUser(tmpUser);
					}
					baseModel.error = "successful";
				} else {
					baseModel.error = jsonObject.getString("error");
					NeuLog.error("UpdateDatabase", baseModel.error);
				}

			} else {
				NeuLog.error("UpdateDatabase",
						"注册临时账号失败，失败code = "
								+ httpResponse.getStatusLine().getStatusCode());
			}
			httpRequest.releaseConnection();
			httpclient.getConnectionManager().shutdown();

		} catch (Exception e) {
			e.printStackTrace();
			baseModel.error = "网络请求失败，请稍后再试。";
		}

		return baseModel;
	}

	// 用户登录
	public BaseModel startLogon(String name, String password, String snsName,
			int type) {
		BaseModel basemodel = new BaseModel();
		try {
			// 请求http post
			HttpPost httpRequest = new HttpPost(
					"http://store.example/store/userserver/userLogin/format/json");
			// Post参数
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("username", name)); // 用户名
			params.add(new BasicNameValuePair("password", password));
			String udidStr ="";
			if(isEmulator()) //模拟器
			{
				WifiManager mWifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);		
				WifiInfo wifiInfo = mWifi.getConnectionInfo();
				udidStr = wifiInfo.getMacAddress();
				if(udidStr == null || udidStr.equals(""))
					udidStr = "unknown_emulator_width:"+Utils.getDeviceWidth()+"height:"+Utils.getDeviceHeight();
			}
			else
			{
				GetDeviceId device = new GetDeviceId(mContext);
				udidStr = device.getCombinedId();
				if(udidStr == null || udidStr.equals(""))
					udidStr = "unknown_phoneOrPad_width:"+Utils.getDeviceWidth()+"height:"+Utils.getDeviceHeight();
			}
			params.add(new BasicNameValuePair("uid", udidStr));
			params.add(new BasicNameValuePair("type", isEmulator()?"_vm":"_pm"));
			// 添加请求参数
			httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			// 获取HTTPClient接口对象
			HttpClient httpclient = getHttpClient();
			// 获取HTTPResponse响应对象
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			// 获取返回码是否等于200
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				StringBuilder builder = new StringBuilder();
				BufferedReader bufferedReader = new BufferedReader(
						new InputStreamReader(httpResponse.getEntity()
								.getContent()));
				String line = null;
				while ((line = bufferedReader.readLine()) != null)
					builder.append(line);
				JSONObject jsonObject = new JSONObject(builder.toString());
				basemodel.statuscode = jsonObject.getString("statuscode");
				if (basemodel.statuscode.equals("0")) // 登录服务器成功
				{
					User user = new User();
					user.setUserId(Integer.valueOf(jsonObject
							.getString("userid"))); // 用户id
					String user_name = jsonObject.getString("username"); // 用户名
					String mobile = jsonObject.getString("mobile"); // 用户手机号码
					String user_mail = jsonObject.getString("email"); // 用户邮箱

					if (!TextUtils.isEmpty(user_name)
							&& !user_name.equals("null")) { // 用户名
						user.setName(user_name);
					} else {
						if (!TextUtils.isEmpty(mobile)
								&& !mobile.equals("null")) { // 手机号
							user.setName(mobile);
						} else {
							if (!TextUtils.isEmpty(user_mail)
									&& !user_mail.equals("null")) { // 邮箱
								user.setName(user_mail);
							}
						}
					}
					if (!TextUtils.isEmpty(jsonObject.getString("email"))
							&& !jsonObject.getString("email").equals("null")) // 用户邮箱
					{
						user.setEmail(jsonObject.getString("email"));
					}
					if (!TextUtils.isEmpty(jsonObject.getString("mobile"))
							&& !jsonObject.getString("mobile").equals("null")) { // 用户手机
						user.setMobile(jsonObject.getString("mobile"));
					}
					user.setSnsName(snsName);
					user.setType(type);
					user.setPassword(password);
					String user_truename = getJsonString(jsonObject,
							"user_truename");
					if (!Utils.isEmpty(user_truename)) // 昵称
					{
						user_truename = URLDecoder.decode(user_truename,
								"UTF-8");

						user.setUser_truename(user_truename);
					}
					user.setUser_ico(getJsonString(jsonObject, "user_ico"));
					user.setUser_gender(getJsonString(jsonObject,
							"user_gender"));
					user.setUser_ages(getJsonString(jsonObject,
							"user_birthday"));
					mUserDataControl.logonUser(user);
				} else {
					basemodel.error = jsonObject.getString("error");
				}
			}
			httpRequest.releaseConnection();
			httpclient.getConnectionManager().shutdown();
		} catch (Exception e) {
			e.printStackTrace();
			NeuLog.error("e", e.getMessage() + "");
			basemodel.statuscode = "-1";
			basemodel.error = "网络请求失败，请稍后再试。";
		}
		return basemodel;
	}
	
	/*
	 * 功能：判断手机是真机还是模拟器
	 * 
	 * @return boolean true(模拟器测试)
	 */
	public boolean isEmulator() {
		TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = tm.getDeviceId();
		return (null == imei || imei.equals("000000000000000"));
	}

	// 用户注册
	public BaseModel startRegister(String name, String password, String mail,
			String snsName, int type) {
		BaseModel baseModel = new BaseModel();
		try {
			// 请求http post
			HttpPost httpRequest = new HttpPost(
					"http://store.example/store/userserver/userRegister/format/json");
			// Post参数
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("username", name)); // 用户名
			params.add(new BasicNameValuePair("password", password)); // 密码
			params.add(new BasicNameValuePair("email", mail)); // 邮箱地址
			// 添加请求参数
			httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			// 获取HTTPClient接口对象
			HttpClient httpclient = getHttpClient();
			// 获取HTTPResponse响应对象
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			// 获取返回码是否等于200
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				StringBuilder builder = new StringBuilder();
				BufferedReader bufferedReader = new BufferedReader(
						new InputStreamReader(httpResponse.getEntity()
								.getContent()));
				String line = null;
				while ((line = bufferedReader.readLine()) != null)
					builder.append(line);
				JSONObject jsonObject = new JSONObject(builder.toString());
				baseModel.statuscode = jsonObject.getString("statuscode");
				if (baseModel.statuscode.equals("0")) {
					String userId = jsonObject.getString("userid");
					User user = new User();
					user.setUserId(Integer.valueOf(userId));
					user.setName(name);
					user.setEmail(mail);
					user.setLoginState(-1);
					user.setSnsName(snsName);
					user.setType(type);
					mUserDataControl.saveUser(user);
				} else {
					baseModel.error = jsonObject.getString("error");
				}
			} else {
				NeuLog.error("UpdateDatabase",
						"注册失败，失败code = "
								+ httpResponse.getStatusLine().getStatusCode());
			}
			httpRequest.releaseConnection();
			httpclient.getConnectionManager().shutdown();
		} catch (UnknownHostException e) {
			e.printStackTrace();
			baseModel.error = "网络请求失败，请稍后再试。";
			baseModel.statuscode = "-1";
		} catch (Exception e) {
			e.printStackTrace();
			baseModel.statuscode = "-1";
		}
		return baseModel;
	}

	// 发送密码邮件
	public int startSendMail(String mail_address) {
		int code = -1;
		try {
			// 请求http post
			HttpPost httpRequest = new HttpPost(
					"http://store.example/store/userserver/retrievePwd/format/json");
			// Post参数
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("username", mail_address)); // 邮箱地址

			// 添加请求参数
			httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			// 获取HTTPClient接口对象
			HttpClient httpclient = getHttpClient();
			// 获取HTTPResponse响应对象
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			// 获取返回码是否等于200
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				StringBuilder builder = new StringBuilder();
				BufferedReader bufferedReader = new BufferedReader(
						new InputStreamReader(httpResponse.getEntity()
								.getContent()));
				String line = null;
				while ((line = bufferedReader.readLine()) != null)
					builder.append(line);
				JSONObject jsonObject = new JSONObject(builder.toString());
				String statuscode = jsonObject.getString("statuscode");
				code = Integer.valueOf(statuscode);
			} else {
				NeuLog.error("UpdateDatabase",
						"注册失败，失败code = "
								+ httpResponse.getStatusLine().getStatusCode());
			}
			httpRequest.releaseConnection();
			httpclient.getConnectionManager().shutdown();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return code;
	}

	// 用户融合
	public boolean startUserMerge(String id, String password, String y_id,
			String y_password) {
		boolean flag = false;
		try {
			// 请求http post
			HttpPost httpRequest = new HttpPost("http://store.example/store/userserver/merge/format/json");
			// Post参数
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// 旧用户和融合用户
			params.add(new BasicNameValuePair("from_id", id));
			if (password != null) {
				params.add(new BasicNameValuePair("from_pass", password));
			}
			params.add(new BasicNameValuePair("to_id", y_id));
			if (y_password != null) {
				params.add(new BasicNameValuePair("to_pass", y_password));
			}

			// 添加请求参数
			httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			// 获取HTTPClient接口对象
			HttpClient httpclient = getHttpClient();
			// 获取HTTPResponse响应对象
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			// 获取返回码是否等于200
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				StringBuilder builder = new StringBuilder();
				BufferedReader bufferedReader = new BufferedReader(
						new InputStreamReader(httpResponse.getEntity()
								.getContent()));
				String line = null;
				while ((line = bufferedReader.readLine()) != null)
					builder.append(line);
				JSONObject jsonObject = new JSONObject(builder.toString());
				String statuscode = jsonObject.getString("statuscode");
				if (statuscode.equals("0")) {
					flag = true;

					String user_id = jsonObject.getString("userid");
					String username = jsonObject.getString("username");
					String email = jsonObject.getString("email");
					String mobile = jsonObject.getString("mobile");
					mUserDataControl.logonUser(user_id, username, email, null, 0,
							y_password, mobile);

				}

			}
			httpRequest.releaseConnection();
			httpclient.getConnectionManager().shutdown();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return flag;
	}

	public List<Advertisement> updateAds(String division) {

		List<Advertisement> adList = null;
		try {

			adList = new ArrayList<Advertisement>();

			PackageManager packageManager = mContext.getPackageManager();
			String one_bookroomVersion = "3.0.0";
			try {
				PackageInfo packInfo = packageManager.getPackageInfo(
						mContext.getPackageName(),
						PackageManager.GET_CONFIGURATIONS);
				one_bookroomVersion = packInfo.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			String url = "http://store.example/store/bookstoreserver/ad/format/json"
					+ "/catid/8/client/neuchild/version/"
					+ one_bookroomVersion;
			if (division != null) {
				url += "/division/" + division;
			}
			// 请求服务器获取广告
			HttpGet httpRequest = new HttpGet(url);
			HttpClient httpClient = getHttpClient();
			// 服务器返回的内容
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				// 读取数据
				StringBuilder builder = new StringBuilder();
				BufferedReader bufferedReader = new BufferedReader(
						new InputStreamReader(httpResponse.getEntity()
								.getContent()));
				String line = null;
				while ((line = bufferedReader.readLine()) != null) {
					builder.append(line);
				}
				JSONObject jsonObject = new JSONObject(builder.toString());
				String statuscode = jsonObject.getString("statuscode");

				if (Integer.valueOf(statuscode).intValue() == 0) {
					JSONArray listAds = jsonObject.getJSONArray("ad");
					for (int i = 0; i < listAds.length(); i++) {
						JSONObject childJsonObject = listAds.getJSONObject(i);
						String id = childJsonObject.getString("id");
						String image_url = childJsonObject
								.getString("image_url");
						String description = childJsonObject
								.getString("description");
						String type_code = childJsonObject
								.getString("type_code");
						String external_url = childJsonObject
								.getString("external_url");
						String target_id = childJsonObject
								.getString("target_id");
						String title = childJsonObject.getString("title");

						Advertisement ads = new Advertisement();
						ads.setId(Integer.valueOf(id));
						ads.setImage_url(image_url);
						ads.setDescription(description);
						ads.setType_code(Integer.valueOf(type_code));
						ads.setExternal_url(external_url);
						ads.setTarget_id(Integer.valueOf(target_id));
						ads.setTitle(title);

						if (image_url.lastIndexOf(".") >= 0) {
							String filename = image_url.substring(image_url
									.lastIndexOf("/") + 1);
							String savePath = InternetUtils.AD_IMG_SAVE_LOC_PATH
									+ filename;
							ads.setImagePathLocal(savePath);
						}
						adList.add(ads);
					}
				} else {
					NeuLog.error("UpdateDatabase", "更新出版社标签失败！（出版社）,statuscode = " + statuscode);
					return null;
				}
			} else {
				return null;
			}

			httpRequest.releaseConnection();
			httpClient.getConnectionManager().shutdown();
		} catch (MalformedURLException e) {
			NeuLog.error("getAds", " --MalformedURLException-- ");
			e.printStackTrace();
			adList = null;
		} catch (IOException e) {
			NeuLog.error("getAds", " --IOException-- ");
			e.printStackTrace();
			adList = null;
		} catch (JSONException e) {
			NeuLog.error("getAds", " --JSONException-- ");
			e.printStackTrace();
			adList = null;
		}

		return adList;

	}

}
