/*
 * Fetches JSON from the server and maps it to entities, and sends user data back. getRspnObj and
 * getRspnArray check the network through ConnectManager, run an HTTP GET through HttpUtility and
 * parse the body, returning null on any failure. getDatesProgramList builds its URL from
 * ProtocolAddress, retries the array fetch and turns each element into a Program. syncLoginData
 * builds form parameters whose data field is a JSON payload encrypted with StringEncrypt, then
 * posts them.
 */
package com.quanolio.video.common;

import com.quanolio.video.DES3.StringEncrypt;
import com.quanolio.video.download.http.HttpUtility;
import com.quanolio.video.entity.Channel;
import com.quanolio.video.entity.PlaybillBean;
import com.quanolio.video.entity.Program;
import com.quanolio.video.entity.ProgramChannel;
import com.quanolio.video.entity.TvSubscribeData;
import com.quanolio.video.entity.UserLink;
import com.quanolio.video.manager.ConnectManager;
import com.quanolio.video.manager.UserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONUtils {

	/**
	 * Returns null whenever the network check, the request or the JSON parse fails, so callers
	 * must handle null.
	 */
	public static JSONObject getRspnObj(String url,
			GlobApplication mGlobApplication) {
		String str;
		JSONObject rspn = null;
		try {
			// getInstance is called before the static isNetAvailable check; its return value is
			// not used.
			ConnectManager.getInstance(mGlobApplication);
			if (!ConnectManager.isNetAvailable()) {
				throw new Exception("无网络链接，请检查.");
			}
			str = HttpUtility.executeGetResponse(url, true);
			rspn = new JSONObject(str);
		} catch (Exception e) {
			e.printStackTrace();
			DebugUtil.debug("访问网络异常，切换服务器");
			rspn = null;
		}
		return rspn;
	}

	/**
	 * Array version of getRspnObj; an empty response body also gives null, before parsing is
	 * tried.
	 */
	public static JSONArray getRspnArray(String url, GlobApplication mGlobApplication) {
		String str;
		JSONArray rspn = null;
		try {
			ConnectManager.getInstance(mGlobApplication);
			if (!ConnectManager.isNetAvailable()) {
				throw new Exception("无网络链接，请检查.");
			}
			str = HttpUtility.executeGetResponse(url, true);
			if (CollectionUtils.isEmpty(str)) {
				return null;
			}
			rspn = new JSONArray(str);
		} catch (Exception e) {
			e.printStackTrace();
			DebugUtil.debug("访问网络异常，切换服务器");
			rspn = null;
		}
		return rspn;
	}

	/**
	 * Never returns null: no data after both attempts gives an empty list.
	 */
	public static List<Program> getDatesProgramList(String mChannelID,String mStartDate,
			String mEndDate, GlobApplication mGlobApplication) {
		String mCurrProgrUrl = String.format( ProtocolAddress.Channel_Program_List, mChannelID, mStartDate,
				 mEndDate);

		JSONArray jsonArray = null;
		List<Program> listTemp = new ArrayList<Program>();
		int retry = 0;
		//失败重试
		while(retry < 2 && (jsonArray == null || jsonArray.length() == 0)) {
			jsonArray = getRspnArray(mCurrProgrUrl, mGlobApplication);
			retry++;
		}

		if (jsonArray != null && jsonArray.length() > 0) {
			JSONObject programJson;
			for (int i = 0; i < jsonArray.length(); i++) {
				programJson = jsonArray.optJSONObject(i);
				Program item = new Program();
				item.setId(programJson.optString("id"));
				item.setTitle(programJson.optString("title") == null ? "" : programJson.optString("title").trim());
				item.setPlay_date(programJson.optString("play_date"));
				item.setPlay_time(programJson.optString("play_time"));
				item.setEnd_time(programJson.optString("end_time"));
				item.setState(programJson.optInt("state"));
				item.setPlayback(programJson.optString("playback"));
				item.setLimit(programJson.optString("limit"));
				item.setCNTV_ID(programJson.optString("cntv_id"));
				item.setPlayback_cntv(programJson.optString("playback_cntv"));
				item.setTv_channel_id(programJson.optString("tv_channel_id"));
				// The nested channel object is optional; without it the Program has no tv_channel
				// set.
				JSONObject tv_channel = programJson.optJSONObject("tv_channel");
				if (tv_channel != null) {
					ProgramChannel programChannel = new ProgramChannel();
					programChannel.setId(tv_channel.optString("id"));
					programChannel.setName(tv_channel.optString("name"));
					item.setTv_channel(programChannel);
				}
				listTemp.add(item);
			}
		}

		return listTemp;
	}
	/**
	 * Maps codes 1 to 5 to region labels; any other number or an empty or null area gives an empty
	 * string, and a non-numeric area throws NumberFormatException.
	 */
	private static String getAreaCN( String area ) {
		String strTemp = "";
		if (area != null && area.length() > 0) {
			switch (Integer.parseInt(area)) {
				case 1:
					strTemp = "大陆";
					break;
				case 2:
					strTemp = "港台";
					break;
				case 3:
					strTemp = "欧美";
					break;
				case 4:
					strTemp = "日韩";
					break;
				case 5:
					strTemp = "其它";
					break;
				default:
					break;
			}
		}
		return strTemp;
	}

	/**
	 * 保存到服务器
	 * @param entity
	 * @param type
	 */
	public static void syncLoginData(GlobApplication mGlobApplication, Object entity, String type){
		Map<String, String> params = new HashMap<>();
		params.put("user_id", UserManager.getUserId());
		params.put("device", "1");
		params.put("version_id", ProtocolAddress.LOGIN_ID);

		try{
			// One encryptor serves every entity branch below.
			StringEncrypt des3Algorithm = new StringEncrypt("REPLACE_WITH_DES3_KEY_24");
			if(entity instanceof UserLink){
				UserLink userCollect = (UserLink) entity;
				params.put("video_id", userCollect.id);
				params.put("state", type);
				params.put("data_type", "3");
				JSONObject json = new JSONObject();
				json.put("channelName", userCollect.name);
				json.put("channelAddress",userCollect.link);
				json.put("channel_Id", userCollect.id);
				String data = des3Algorithm.encrypt(json.toString());
				params.put("data", data);
			}else if(entity instanceof PlaybillBean){
				PlaybillBean program = (PlaybillBean) entity;
				params.put("video_id", String.valueOf(program.getPlaybillId()));
				params.put("state", type);
				params.put("data_type", "2");
				JSONObject json = new JSONObject();
				// The start time string is parsed into a date and split into a day part for
				// play_date and a time part for play_time.
				String playDate = Kits.Date.getYmd(Kits.Date.getDateFromString(program.getPlayStartTime()).getTime());
				String playTime = Kits.Date.getHms(Kits.Date.getDateFromString(program.getPlayStartTime()).getTime());
				json.put("channel_Name", program.getChannelName());
				json.put("play_date", playDate);
				json.put("title", program.getTitle());
				// isAppointment is true only when type is exactly "1".
				json.put("isAppointment", type.equals("1"));
				json.put("programId",program.getPlaybillId());
				json.put("channel_Id", program.getChannelId());
				json.put("play_time", playTime);
				String data = des3Algorithm.encrypt(json.toString());
				params.put("data", data);
			}else if(entity instanceof TvSubscribeData){
				TvSubscribeData program = (TvSubscribeData) entity;
				// Uses the part before the first colon as the id, e.g. "123:abc" gives "123"; an
				// id with no colon is used whole.
				String id = program.getId().split(":")[0];
				params.put("video_id", id);
				params.put("state", type);
				params.put("data_type", "2");
				JSONObject json = new JSONObject();
				json.put("channel_Name", program.getChannel());
				json.put("play_date", program.getDate());
				json.put("title", program.getShowName());
				json.put("isAppointment", program.isDelete());
				json.put("channel_Id", program.getChannel_id());
				json.put("programId", id);
				json.put("play_time", program.getTime());
				String data = des3Algorithm.encrypt(json.toString());
				params.put("data", data);
			}else if(entity instanceof Channel){
				Channel userCollect = (Channel) entity;
				params.put("video_id", userCollect.getId());
				params.put("state", type);
				params.put("data_type", "1");
				JSONObject json = new JSONObject();
				json.put("channelId", userCollect.getId());
				json.put("cibn", userCollect.getJctv_state());
				json.put("name", userCollect.getName());
				JSONArray jsonArray = new JSONArray();
				ArrayList<String> list = userCollect.getImage();
				// Copies the channel's image list in order into the rimage JSON array.
				for (int i = 0; i < list.size(); i++) {
					jsonArray.put(i, list.get(i));
				}
				json.put("rimage", jsonArray);
				String data = des3Algorithm.encrypt(json.toString());
				params.put("data", data);
			}
			// Sent for every entity type; an entity of any other class posts only the common
			// parameters. Any failure in this method is printed and swallowed.
			HttpUtility.executePostResponse(ProtocolAddress.PUT_COLLECTION_INFO_ADDRESS, params);
		}catch (Exception e){
			e.printStackTrace();
		}

	}
}
