package com.neusoft.neuchild.yuehui.data.onlineupdate;

import ch.boye.httpclientandroidlib.HttpResponse;
import ch.boye.httpclientandroidlib.NameValuePair;
import ch.boye.httpclientandroidlib.client.ClientProtocolException;
import ch.boye.httpclientandroidlib.client.HttpClient;
import ch.boye.httpclientandroidlib.client.entity.UrlEncodedFormEntity;
import ch.boye.httpclientandroidlib.client.methods.HttpGet;
import ch.boye.httpclientandroidlib.client.methods.HttpPost;
import ch.boye.httpclientandroidlib.message.BasicNameValuePair;
import com.neusoft.neuchild.yuehui.data.data.BaseModel;
import com.neusoft.neuchild.yuehui.data.data.ChatModel;
import com.neusoft.neuchild.yuehui.data.data.CommentModel;
import com.neusoft.neuchild.yuehui.utils.utils.ACache;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each network method makes one blocking HTTP call. Only getChatData and setUserInfo are
 * synchronized on the instance.
 */
public class UpdateDatabase {
    private ACache mCache;
    
	/**
	 * Returns 0 on success, -1 for a non-200 reply or a nonzero statuscode, 1 on SocketException
	 * and 2 on any other exception, including an unparsable time. Parsed items go into list2. Then
	 * all of list2 is reversed and flagged, and with addSend list1 must already be non-empty.
	 */
	public synchronized int getChatData(int flag, int offset, int limit, ArrayList<ChatModel> list1, ArrayList<ChatModel> list2, int userId, boolean addSend) {
		// Each placeholder gets a decimal number, which cannot hold another placeholder character,
		// so the order of the replacements does not matter. For example, offset 20, limit 10 and
		// user 5 give .../offset/20/limit/10/user/5.
		String getProposal_server_link = "http://www.bookstore.example/store/index.php/bookstoreserver/getProposal/format/json/offset/$/limit/*/user/#";
		getProposal_server_link = getProposal_server_link.replace("#", String.valueOf(userId));
		getProposal_server_link = getProposal_server_link.replace("$", String.valueOf(offset));
		getProposal_server_link = getProposal_server_link.replace("*", String.valueOf(limit));
		// -1 means that the request failed or the server reported an error.
		int state = -1;
		try {
			HttpGet httpRequest = new HttpGet(getProposal_server_link);
			HttpClient httpClient = getHttpClient();
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			if(httpResponse.getStatusLine().getStatusCode() == 200) {
				StringBuilder builder = new StringBuilder();
				BufferedReader buffer = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
		        for (String s = buffer.readLine(); s != null; s = buffer.readLine()){
		          builder.append(s);
		        }
		        JSONObject res = new JSONObject(builder.toString());
		        if(res.getInt("statuscode") == 0) {
			        JSONArray jsonArray = res.getJSONArray("proposal");
			        
			        // Without local items every item is taken; otherwise, when flag is 0, only items newer than the last local one.
			        if(list1.size() == 0) {
			        	for(int j = 0; j < jsonArray.length(); j++) {
			        		JSONObject data = jsonArray.getJSONObject(j);
							ChatModel temp = new ChatModel();
							temp.setAddtime(data.getString("addtime"));
							temp.setAdmin_id(data.getString("admin_id"));
							temp.setContent(data.getString("content"));
							temp.setId(Integer.parseInt(data.getString("id")));
							temp.setUserid(data.getString("userid"));
							temp.setUsername(data.getString("username"));
							temp.setIsTwoDisensionCode(0);
							list2.add(temp);
			        	}
			        } else {
			        	SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
			        	for(int j = 0; j < jsonArray.length(); j++) {
			        		JSONObject data = jsonArray.getJSONObject(j);
							ChatModel temp = new ChatModel();
							
							Date dateInSever = timeFormat.parse(data.getString("addtime"));
							// The reference time is list1's last item. It is parsed even when flag
							// is not 0, so a bad time there still ends in state 2.
							Date nowDate = timeFormat.parse(list1.get(list1.size() - 1).getAddtime());
							if(flag == 0) {
								if(dateInSever.after(nowDate)) {
									temp.setAddtime(data.getString("addtime"));
									temp.setAdmin_id(data.getString("admin_id"));
									temp.setContent(data.getString("content"));
									temp.setId(Integer.parseInt(data.getString("id")));
									temp.setUserid(data.getString("userid"));
									temp.setUsername(data.getString("username"));
									temp.setIsTwoDisensionCode(0);
									
									list2.add(temp);
								}
							} else {
								temp.setAddtime(data.getString("addtime"));
								temp.setAdmin_id(data.getString("admin_id"));
								temp.setContent(data.getString("content"));
								temp.setId(Integer.parseInt(data.getString("id")));
								temp.setUserid(data.getString("userid"));
								temp.setUsername(data.getString("username"));
								temp.setIsTwoDisensionCode(0);
								
								list2.add(temp);
							}
			        	}	
			        }

			        ArrayList<ChatModel> tempList = setTimeSeenOrNot(list2, list1, addSend);
			        
			        // flag 0 appends the new items at the end of list1. Any other flag inserts
			        // them at the front.
			        if(flag == 0) 
						list1.addAll(tempList);
			        else 
			        	list1.addAll(0, tempList);
			        
					// 0 means that operation has done successfully.
					state = 0;
	        	}
			}
			
			httpRequest.releaseConnection();
			httpClient.getConnectionManager().shutdown();
		} catch(final SocketException e) {
			state = 1;
		} catch(final Exception e) {
			e.printStackTrace();
			state = 2;
		}
		
		return state;
	}
	
	private ArrayList<ChatModel> setTimeSeenOrNot(List<ChatModel> data, ArrayList<ChatModel> original, boolean addSend) {
		ArrayList<ChatModel> send = new ArrayList<ChatModel>();
		// The result holds data in reverse order, e.g. data [a, b, c] gives [c, b, a], so its last
		// element is data's first.
		for(int k = data.size() - 1; k > -1; k--) {
			send.add(data.get(k));
		}
		
		// With addSend only the result's last item gets a flag. original and data must both be
		// non-empty, or the index lookups throw.
		if(addSend) {
			if(original.get(original.size() - 1).getAdmin_id().equals(send.get(send.size() - 1).getAdmin_id())) {
				// If every item in original is flagged 1, the comparison falls back to original's
				// last item.
				int l = original.size() - 1;
				for(int p = original.size() - 1; p > -1; p--) {
					if(original.get(p).getIsShowTime() != 1) {
						l = p;
						break;
					}
				}
					
				try {
					SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
					Date dateThisItem = timeFormat.parse(send.get(send.size() - 1).getAddtime());
					Date dateLastItem = timeFormat.parse(original.get(l).getAddtime());
					// 300000 ms is five minutes: items 299 seconds apart differ by 299000 ms and
					// give 1, while exactly 300 seconds gives 0.
					if(dateThisItem.getTime() - dateLastItem.getTime() < 300000L)	{		
						// Less than five minutes after the compared item: 1.
						send.get(send.size() - 1).setIsShowTime(1);
					}
					else {
						// Five minutes or more: 0.
						send.get(send.size() - 1).setIsShowTime(0);
					}
				} catch(ParseException pe) {
					pe.printStackTrace();
				}
			} else {
				send.get(send.size() - 1).setIsShowTime(0);
			}
		} else {					
			// Without addSend every item gets a flag: the first is always 0, and a later item from
			// the same admin_id as the one before gets 1 only within five minutes of the nearest
			// earlier item whose flag is not 1. Because the first item is 0, that search always
			// ends by index 0.
			for(int m = 0; m < send.size(); m++) {
				if(m == 0) {
					send.get(m).setIsShowTime(0);
				} else {
					if(send.get(m).getAdmin_id().equals(send.get(m - 1).getAdmin_id())) {
						
						// Compare with the nearest earlier item whose flag is not 1.
						for(int n = m - 1; n > -1; n--) {
							// The empty statement skips items already flagged 1, so the
							// five-minute window is measured from the item that last got a 0.
							if(send.get(n).getIsShowTime() == 1);
							else {
								try {
									SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
									Date dateThisItem = timeFormat.parse(send.get(m).getAddtime());
									Date dateLastItem = timeFormat.parse(send.get(n).getAddtime());
									if(dateThisItem.getTime() - dateLastItem.getTime() < 300000L)		
										send.get(m).setIsShowTime(1);
									else
										send.get(m).setIsShowTime(0);
									
									break;
								} catch(ParseException pe) {
									pe.printStackTrace();
									// If a time cannot be parsed, this item's flag stays unset and
									// the search stops.
									break;
								}
							}
						}
					} else {
						send.get(m).setIsShowTime(0);
					}
				}	
			}
		}
		return send;
	}
	
	public synchronized BaseModel setUserInfo(Map<String, String> mapParm){
		BaseModel ret = new BaseModel();
		try {
			String url = "http://www.bookstore.example/store/userserver/set_user_info/format/json";
			HttpPost httpRequest = new HttpPost(url);
			List <NameValuePair> params = new ArrayList<NameValuePair>();
			for (Map.Entry<String, String> entry : mapParm.entrySet()) {
			    String key = entry.getKey();
			    String val = entry.getValue();
				params.add(new BasicNameValuePair(key, val));
			}
			httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpClient httpClient = getHttpClient();
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				StringBuilder builder = new StringBuilder();
				BufferedReader buffer = new BufferedReader(
						new InputStreamReader(httpResponse.getEntity()
								.getContent()));
				for (String s = buffer.readLine(); s != null; s = buffer
						.readLine()) {
					builder.append(s);
				}
				JSONObject res = new JSONObject(builder.toString());
				ret.statuscode = res.getString("statuscode");
				// Only the string "0" counts as success. A failing reply without an "error" key
				// throws and ends as "-1".
				if(!ret.statuscode.equals("0")){
					ret.error = res.getString("error");
				}
			}
			httpRequest.releaseConnection();
			httpClient.getConnectionManager().shutdown();
		} catch(final SocketException e) {
			// Every exception turns into statuscode "-1", so the caller cannot tell network loss
			// from a bad reply.
			ret.statuscode = "-1";
		} catch (Exception e) {
			e.printStackTrace();
			ret.statuscode = "-1";
		}
		return ret;
	}
	
	/**
	 * 
	 * @MethodName : getParams
	 * @Description : 按key增序拼接成 /key/value 形式的参数字符串
	 */
	public static String getParams(Map<String, String> map) {
		// 使用treeMap,以增序排列
		TreeMap<String, String> tree = new TreeMap<String, String>(map);
		// 获取增序排列的key的set集合
		Set<String> key = tree.keySet();
		StringBuilder sb = new StringBuilder();
		// Keys come out in ascending order. Null or empty values are dropped, and only values are
		// encoded, so {b="x y", a="1", c=""} gives "/a/1/b/x+y".
		for (String i : key) {
			String vaule = tree.get(i);
			if (vaule != null && !"".equals(vaule)) {
				String encodeVaule = vaule;
				try {
					encodeVaule = URLEncoder.encode(vaule, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				sb.append("/").append(i).append("/").append(encodeVaule);
			}
		}
		return sb.toString();
	}
	
	/**
	 * Format price.
	 */
	private String formatPrice(String price) {
		// The price always has two decimals, e.g. "3.5" gives "3.50" and "10" gives "10.00". A
		// non-numeric string throws NumberFormatException.
		DecimalFormat df = new DecimalFormat("0.00");
		String standardPrice = df.format(Double.valueOf(price));
		return standardPrice;
	}
	
	public int checkReadStatus(int user_id, int book_id) {
		String url = "http://www.bookstore.example/store/score/has_read/format/json/user/#/target/*/type/$";
		url = url.replace("#", String.valueOf(user_id));
		url = url.replace("*", String.valueOf(book_id));
		url = url.replace("$", "goods");
		
		// Any failure returns 0, the same as the server reporting 0 for has_read.
		int read = 0;
		
		try {
			HttpGet httpRequest = new HttpGet(url);
			HttpClient httpClient = getHttpClient();
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
			    StringBuilder builder = new StringBuilder();
	            BufferedReader buffer = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
	            for (String s = buffer.readLine(); s != null; s = buffer.readLine()){
	              builder.append(s);
	            }
	            JSONObject res = new JSONObject(builder.toString());
	            if(res.getInt("statuscode") == 0) {			    	
			    	read = res.getInt("has_read");
	            }
			}
			httpRequest.releaseConnection();
			httpClient.getConnectionManager().shutdown();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}		
		
		return read;
	}
	
	public void getComments(List<CommentModel> list, Map<String, String> mapParm) {
		String url = "http://www.bookstore.example/store/score/goods/format/json";
		
		// User id, unless it is "-1".
		if(mapParm.get("user") != null && !mapParm.get("user").equals("-1"))
			url = new StringBuilder(url).append("/user/").append(mapParm.get("user")).toString();
	
		// Book id.
		if(mapParm.get("goods") != null)
			url = new StringBuilder(url).append("/goods/").append(mapParm.get("goods")).toString();
		
		// Timestamp, URL-encoded with "+" written as "%2B".
		if(mapParm.get("timestamp") != null) {		
			String timeStamp = "";
			try {
				timeStamp = URLEncoder.encode(mapParm.get("timestamp"), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// The encoder already turns a literal "+" into "%2B". This replace acts on the "+"
			// that stands for a space, so "a b" becomes "a+b" and then "a%2Bb".
			timeStamp = timeStamp.replace("+", "%2B");
			
			url = new StringBuilder(url).append("/timestamp/").append(timeStamp).toString();
		}
		
		// Maximum count of comments.
		if(mapParm.get("limit") != null) {
			// The user, goods and limit values are appended without URL encoding.
			url = new StringBuilder(url).append("/limit/").append(mapParm.get("limit")).toString();
		}
		
		try {
			HttpGet httpRequest = new HttpGet(url);
			HttpClient httpClient = getHttpClient();
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
			    StringBuilder builder = new StringBuilder();
	            BufferedReader buffer = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
	            for (String s = buffer.readLine(); s != null; s = buffer.readLine()){
	              builder.append(s);
	            }
	            JSONObject res = new JSONObject(builder.toString());
	            if(res.getInt("statuscode") == 0) {			    	
					JSONArray arrayData = res.getJSONArray("comments");
					for(int i = 0; i < arrayData.length(); i++) {
						JSONObject tempData = arrayData.getJSONObject(i);
						CommentModel temp = new CommentModel();
						temp.setId(tempData.getString("id"));
						temp.setUser_name(tempData.getString("user_name"));
						temp.setScore(tempData.getString("score"));
						temp.setCreation_time(tempData.getString("creation_time"));
						temp.setComment(tempData.getString("comment"));
	
						list.add(temp);
					}
					

					// The timestamp is cached only after every comment has parsed. A failure
					// partway leaves the comments already added in list and the cached value
					// unchanged.
					String commentTimeStamp = res.getString("timestamp");
					mCache.put("commentTimeStamp", commentTimeStamp);
	            } 
			}
			httpRequest.releaseConnection();
			httpClient.getConnectionManager().shutdown();
		} catch (SocketException e) {
			// Network is not connected.
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public int sendComment(Map<String, String> _params) {
		int returnVal = -1;
		try {
			String url = "http://www.bookstore.example/store/score/goods/format/json";
			HttpPost httpRequest = new HttpPost(url);
			List <NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("user", _params.get("user")));
			params.add(new BasicNameValuePair("goods", _params.get("goods")));
			params.add(new BasicNameValuePair("score", _params.get("score")));
			params.add(new BasicNameValuePair("comment", _params.get("comment")));
			// read is always sent as 1.
			params.add(new BasicNameValuePair("read", String.valueOf(1)));
			httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpClient httpClient = getHttpClient();
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				//得到应答的字符串，这也是一个JSON格式保存的数据
				StringBuilder builder = new StringBuilder();
				BufferedReader buffer = new BufferedReader(
						new InputStreamReader(httpResponse.getEntity()
								.getContent()));
				for (String s = buffer.readLine(); s != null; s = buffer
						.readLine()) {
					builder.append(s);
				}
				//转换成 JSON对象
				JSONObject res = new JSONObject(builder.toString());
				String status = res.getString("statuscode");
				// The server's statuscode is returned as is. A non-numeric value throws and gives
				// 2, and a non-200 reply leaves -1.
				returnVal = Integer.valueOf(status);
			}
			httpRequest.releaseConnection();
			httpClient.getConnectionManager().shutdown();
		} catch(final SocketException e) {
			// Network is not connected.
			returnVal = 1;
		}
		catch (Exception e) {
			e.printStackTrace();
			returnVal = 2;
		}
		// 0 表示数据获取成功
		return returnVal; 
	}
}
