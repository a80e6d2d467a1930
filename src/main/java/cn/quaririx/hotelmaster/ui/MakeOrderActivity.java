/*
 * Builds a hotel booking order from a form screen and submits it, after filling that screen from
 * the selected hotel and room data held in ajax.data. handleIntent shows prices and return cash
 * and proposes an arrival time. It then calls calculateVouchMoney, whose result is kept in
 * vouchMoney and decides whether the credit card form is shown. onClickSubmitBtn later reads
 * vouchMoney to decide whether a CreditCard block is validated and added to the order.
 * convertArriveTime and convertDate turn form values into "/Date(ms+0800)/" strings. Guest names
 * live in the customers view as a string in which each name ends with ";"; they are refreshed from
 * ContactInfoActivity and saved to preferences for the next launch.
 */
package cn.quaririx.hotelmaster.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quaririx.common.AjaxApplication;
import cn.quaririx.common.AjaxBinder;
import cn.quaririx.common.CommonUtils;
import cn.quaririx.hotelmaster.R;
import cn.quaririx.hotelmaster.ui.contacts.ContactInfoActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every method that reads ajax.data casts it to a JSONObject holding the hotel, room type, rate
 * plan, prices, VouchSet and check-in and check-out dates.
 */
public class MakeOrderActivity extends BaseActivity {
	
	/**
	 * Guarantee amount computed in handleIntent. While it stays 0, the order goes out with
	 * VouchSetType 0 and no CreditCard entry.
	 */
	int vouchMoney = 0;
	/** 入住人列表 */
	private ArrayList customerNames = new ArrayList();
	
	/**
	 * 生成订单
	 */
	public void onClickSubmitBtn(View v) {
		// A null result ends the submission here with nothing sent.
		Map<String, Object> order = AjaxBinder.collectFormData(this, this.ajax, true);
		if (order == null) return;
		
		JSONObject hotel = (JSONObject) this.ajax.data;
		try {
			// 酒店及房型信息
			order.put("HotelId", hotel.getString("HotelId"));
			order.put("RoomTypeId", hotel.getString("RoomTypeId"));
			order.put("RatePlanID", hotel.getInt("RatePlanId"));
			order.put("GuestType", hotel.getString("GuestType"));
			JSONArray guestNames = new JSONArray();
			// Only JSONException is caught in this method, so room count text that is not a number
			// ends the call with a NumberFormatException.
			String countString = (String) ((TextView) this.findViewById(R.id.room_num)).getText();
			int roomNum = Integer.parseInt(countString);
			
			String customers = (String) ((TextView) findViewById(R.id.customers)).getText();
			ArrayList<String> _customerNames = new ArrayList<String>();
			
			// Only text followed by ";" counts as a name: "Zhang;Li;" gives [Zhang, Li], but
			// "Zhang;Li" gives only [Zhang], and empty text gives no names.
			if(customers != null) {
				while(customers.indexOf(";") != -1) {
					int beginIndex = 0;
					int endIndex = customers.indexOf(";");
					String _customerName = customers.substring(beginIndex,endIndex);
					_customerNames.add(_customerName);
					customers = customers.substring(endIndex + 1,customers.length());
				}
				
				// Two rooms need exactly two names; the message shows both counts and the order is
				// not sent.
				if(roomNum != _customerNames.size()) {
					AjaxBinder.focusFieldWithMessage(this, R.id.customers, "入住人数量("+ _customerNames.size() +") 必须与 房间数("+roomNum+") 一致，请重新输入");
					return;
				}

				for(String _customerName : _customerNames) {
					guestNames.put(_customerName);
				}
				// The first guest becomes the contact person, so a name list that matches at least
				// one room always has an entry at index 0.
				order.put("ConnectorName", _customerNames.get(0));
			}
			order.put("GuestNames", guestNames);
			
			// The same coupon values and an empty SelectedCoupons array are sent with every order.
			Map<String, Object> coupon = new HashMap<String, Object>();
			coupon.put("PromotionId", 6);
			coupon.put("PromotionType", 1);
			coupon.put("Upperlimit", 40.00f);
			coupon.put("TrueUpperlimit", 41.00f);
			order.put("HotelCoupon", new JSONObject(coupon));
			JSONArray selectedCoupons = new JSONArray();
			order.put("SelectedCoupons", selectedCoupons);
			
			order.put("NotesToHotel", null);
			order.put("CardNo", 4002966);
			order.put("VouchMoney", vouchMoney);
			order.put("VouchSetType", 0);
			order.put("Currency", "RMB");
			order.put("ExtendByteField", 0);
			order.put("ExtendDespField", null);
			
			// 信用卡担保信息
			if(vouchMoney > 0) {
				Map<String, Object> creditCard = new HashMap<String, Object>();
				creditCard.put("ElongCardNo", 0);
				
				// 信用卡号
				String cardNo = getViewText(R.id.vouch_cardno);
				if(CommonUtils.isEmpty(cardNo)) {
					AjaxBinder.focusFieldWithMessage(this, R.id.vouch_cardno, "请输入信用卡号");
					return;
				}
				if(!CommonUtils.isLuhnValid(cardNo)) {
					AjaxBinder.focusFieldWithMessage(this, R.id.vouch_cardno, "信用卡输入有误");
					return;
				}
				
				// 信用卡号要加密
				creditCard.put("CreditCardNumber", encrypt(cardNo));
				// 有效期的月
				String expireMonthText = getViewText(R.id.card_expire_month);
				// An empty month becomes 0 so that the range check rejects it; text that is not a
				// number throws instead.
				int expireMonth = CommonUtils.isEmpty(expireMonthText) ? 0 : Integer.parseInt(expireMonthText);
				// The month must be between 1 and 12 inclusive; an empty month counts as 0.
				if(expireMonth < 1 || expireMonth > 12) {
					AjaxBinder.focusFieldWithMessage(this, R.id.card_expire_month, "请输入合法的信用卡有效期");
					return;
				}
				// 有效期的年
				String expireYearText = getViewText(R.id.card_expire_year);
				int expireYear = CommonUtils.isEmpty(expireYearText) ? 0 : Integer.parseInt(expireYearText);
				// The year is entered as two digits and 2000 is added to it: 27 is sent as 2027,
				// while an empty year or any value under 12 is rejected.
				if(expireYear < 12) {
					AjaxBinder.focusFieldWithMessage(this, R.id.card_expire_year, "请输入有效的信用卡有效期");
					return;
				}
				creditCard.put("ExpireYear", expireYear + 2000);
				creditCard.put("ExpireMonth", expireMonth);
				
				// 验证码
				String verifyCode = getViewText(R.id.card_verifycode);
				if(CommonUtils.isEmpty(verifyCode)) {
					AjaxBinder.focusFieldWithMessage(this, R.id.card_verifycode, "请输入信用卡背面验证码");
					return;
				}
				creditCard.put("VerifyCode", verifyCode);
				
				// 持卡人姓名
				String holderName = getViewText(R.id.card_holder);
				if(CommonUtils.isEmpty(holderName)) {
					AjaxBinder.focusFieldWithMessage(this, R.id.card_holder, "请输入持卡人姓名");
					return;
				}
				creditCard.put("HolderName", holderName);
				
				// 证件号码
				String certificateNo = getViewText(R.id.id_cardno);
				if(CommonUtils.isEmpty(certificateNo)) {
					AjaxBinder.focusFieldWithMessage(this, R.id.id_cardno, "请输入证件号码");
					return;
				}
				// 证件号码要加密
				creditCard.put("CertificateNumber", encrypt(certificateNo));
				
				// 证件类型
				String ctype = findViewById(R.id.id_type).getTag().toString();
				creditCard.put("CertificateType", Integer.parseInt(ctype));
				
				// 信用卡类型
				String bname = findViewById(R.id.vouch_bank).getTag().toString();
				// The tag on vouch_bank is an index used for both bank_ids and bank_names, so the
				// two resource arrays must list banks in the same order. Index 2 sends bankIds[2]
				// together with bankNames[2].
				int bankIndex = Integer.parseInt(bname);
				
				Resources res = getResources();
				
				int[] bankIds = res.getIntArray(R.array.bank_ids);
				int bankId = bankIds[bankIndex];
				
				String[] bankNames = res.getStringArray(R.array.bank_names);
				bname = bankNames[bankIndex];
				
				Map<String, Object> bank = new HashMap<String, Object>();
				bank.put("Name", bname);
				// The bank id is sent as a string, not as a number.
				bank.put("Id", ""+bankId);
				
				creditCard.put("CreditCardType", new JSONObject(bank));
				
				// VouchSetType changes from the 0 set above to 1 only when a card block is
				// attached.
				order.put("VouchSetType", 1);
				order.put("CreditCard", new JSONObject(creditCard));
			}
			
			// ###########################
			// 准备跳转到“预订完成”页面
			// ###########################
			AjaxApplication ajaxApp = (AjaxApplication) this.getApplication();
			// 设备ID
			String deviceId = (String) ajaxApp.getAttribute("DeviceID");
			// 用户提交信息中的一部分
			Map<String, Object> params = new HashMap<String, Object>();
			// These values are not part of the order. They are handed to OrderResultActivity for
			// display.
			params.put("HotelName", hotel.getString("HotelName"));
			params.put("RoomCount", roomNum);
			params.put("ArriveTime", 
					((TextView) findViewById(R.id.checkin_date)).getText() + " " + 
					((TextView) findViewById(R.id.arrive_time)).getText());
			
			// uid
			String uid = "";
			// The uid parameter is added to the query only when an id is stored and is not empty.
			Object objUid = ajaxApp.getAttribute("uid");
			if (objUid != null && !objUid.toString().equals("")) {
				uid = "&uid=" + objUid.toString();
			}
			// 客户端信息参数
			String clientAgent = "&client_agent="+CommonUtils.getSchemaVersion() +
					"&channelid=" + CommonUtils.readChannelId(this) +
					"&softver=" + CommonUtils.getAppVersionName(this.getApplicationContext()) +
					"&sysver=" + Build.VERSION.RELEASE;
			
			// 提交订单并跳转到结果页
			requestAndStartActivity(false,
					"myindex.php?method=GeneratHotelOrder&imei="+deviceId+uid+clientAgent,
					CommonUtils.toJsonParams(order),
					"正在提交订单...", "提交订单失败!", 
					OrderResultActivity.class, 
					params);
			
			// The guest text is saved after the request call so that onCreate can prefill it and
			// count the names next time.
			TextView consumer = (TextView) findViewById(R.id.customers);
			SharedPreferences settings = getPreferences(Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("consumerRecord", (String) consumer.getText());
			editor.commit();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 计算信用卡担保金额，不需要担保时返回 0
	 * @throws JSONException 
	 */
	int calculateVouchMoney(JSONObject hotel) throws JSONException
	{
		// org.json throws JSONException when VouchSet is missing; handleIntent catches it and
		// leaves vouchMoney at 0.
		JSONObject vouchSet = hotel.getJSONObject("VouchSet");
		if(vouchSet == null) return 0;
		
		// 这里解析的是时区是 GMT+8 的数字字符串
		int vouchMoney = 0;
		int dateType = 0;
		// 入住房间数
		int roomCount = Integer.parseInt(getViewText(R.id.room_num));
		// 扣款金额的计算规则
		int moneyType = vouchSet.getInt("VouchMoneyType");
		// 第一天的门市价
		if(moneyType == 1) {
			// Money type 1 charges the first-day price for each room: 3 rooms at 200 give 600.
			int price = hotel.getInt("FirstDayPrice");
			vouchMoney = roomCount * price;
		} else if(moneyType == 2) {
			// 所有天门市价总和
			int price = hotel.getInt("TotalPrice");
			// Money type 2 charges the whole-stay price for each room, so 2 rooms with a
			// TotalPrice of 450 give 900.
			vouchMoney = roomCount * price;
		} else {
			// 除了两种定义之外都是 0 ，我们不支持
			return 0;
		}
		
		dateType = vouchSet.getInt("DateType");
		// A date type outside 1 to 3 means no guarantee.
		if(dateType < 1 || dateType > 3) return 0;
		
		// A. 检查日期类型
		// 时区：+8
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		// 规则开始日期
		String dateStr = vouchSet.getString("StartDate");
		// The rule dates must use the "/Date(ms+0800)/" form that parseDate reads.
		Date startDate = parseDate(dateStr);
		// 规则结束日期
		dateStr = vouchSet.getString("EndDate");
		Date endDate = parseDate(dateStr);
		
		// A.1 使用系统当前日期判断是否在规则生效时间内
		if(dateType == 1) {
			Date today = new Date();
			// The current moment must lie strictly between the start and the end; a moment equal
			// to either bound gives 0.
			if(!(today.after(startDate) && today.before(endDate))) return 0;
			
			// A.2 根据入住日期判断是否在规则生效时间内
		} else if(dateType == 2) {
			Date checkIn, checkOut;
			try {
				checkIn = sdf.parse(((JSONObject) ajax.data).getString("CheckInDate"));
				checkOut = sdf.parse(((JSONObject) ajax.data).getString("CheckOutDate"));
			} catch (ParseException e) {
				e.printStackTrace();
				return 0;
			}
			// A stay is left out only when check-in and check-out both fall before the start, or
			// both fall after the end. A stay that overlaps any part of the rule range still
			// counts.
			if(checkIn.before(startDate) && checkOut.before(startDate)) return 0;
			if(checkIn.after(endDate) && checkOut.after(endDate)) return 0;
			
			// A.3 根据入住当天判断是否在规则生效时间内
		} else if(dateType == 3) {
			Date checkIn;
			try {
				checkIn = sdf.parse(((JSONObject) ajax.data).getString("CheckInDate"));
			} catch (ParseException e) {
				e.printStackTrace();
				return 0;
			}
			// before and after are strict, so a check-in equal to the start or the end is inside
			// the range.
			if(checkIn.before(startDate) || checkIn.after(endDate)) return 0;
		}
		
		// B. 检查到店时间
		boolean arriveTimeVouch = false, roomCountVouch = false;
		// If IsRoomCountVouch is missing, roomCountVouch becomes false while arriveTimeVouch keeps
		// the value already read. If IsArriveTimeVouch is missing, both stay false.
		try {
			arriveTimeVouch = vouchSet.getBoolean("IsArriveTimeVouch");
			roomCountVouch = vouchSet.getBoolean("IsRoomCountVouch");
		} catch (JSONException e) {
			roomCountVouch = false;
		}
		// 验证：到店时间和房间数都不参与对担保的计算
		if(!(arriveTimeVouch || roomCountVouch)) return vouchMoney;
		
		// B.1 客户的入住房间数必须大于担保规则规定的房间数
		if(roomCountVouch && roomCount >= vouchSet.getInt("RoomCount")) return vouchMoney;
			
		// B.2 到店时间落入指定的时间段
		if(arriveTimeVouch) {
			// The rule bounds and the chosen arrival range are compared in minutes counted from
			// midnight of the check-in day. A rule of 20:00-次日6:00 is 1200-1800, and a choice of
			// 14:00-17:00 is 840-1020; that choice ends at or before 1200, so it gives 0.
			String arriveLimit = vouchSet.getString("ArriveStartTime");
			// 范围时间1分钟单位
			int ruleStart = parseTimeToMinutes(arriveLimit);
			arriveLimit = vouchSet.getString("ArriveEndTime");
			int ruleEnd = parseTimeToMinutes(arriveLimit);
			// 入住时间范围60分钟单位
			String arriveTime = getViewText(R.id.arrive_time);
			// The arrival text must hold two times joined by "-", as the dialog and handleIntent
			// write it.
			String[] arrAt = arriveTime.split("-");
			int arriveStart = parseTimeToMinutes(arrAt[0]);
			int arriveEnd = parseTimeToMinutes(arrAt[1]);
			// 两个时间段没有交集
			if((arriveStart <= ruleStart && arriveEnd <= ruleStart) || (arriveStart >= ruleEnd && arriveEnd >= ruleEnd)) return 0;
		} else {
			// This is reached only when room count is the sole condition and the booked rooms stay
			// below RoomCount, so no guarantee applies.
			return 0;
		}
		
		// This is reached when arrival time is a condition and the chosen range overlaps the rule
		// range.
		return vouchMoney;
	}
	
	/**
	 * "22:30" gives 22*60+30 = 1350. "次日1:00" removes the two-character prefix and adds 24 hours,
	 * giving (1+24)*60 = 1500. Text without ":" throws.
	 */
	private int parseTimeToMinutes(String time)
	{
		String[] parts = time.split(":");
		int hourMinutes, minutes;
		// 次日
		if(parts[0].startsWith("次日")) {
			hourMinutes = Integer.parseInt(parts[0].substring(2).trim()) + 24;
			hourMinutes *= 60;
		} else {
			hourMinutes = Integer.parseInt(parts[0].trim()) * 60;
		}
		minutes = Integer.parseInt(parts[1].trim());
		return hourMinutes + minutes;
	}

	@Override
	@SuppressLint("SimpleDateFormat")
	protected void handleIntent(Intent requestData, boolean refresh) {
		
		((TextView) findViewById(R.id.room_count)).setTag(1);
		
		TextView ht = (TextView) findViewById(R.id.hotel_total_price);
		// The total price is shown as given. It is also the base for the return cash below.
		String ttPrice = getDataValue("TotalPrice").toString();
		ht.setText(ttPrice);
		
		AjaxApplication ajaxApp = (AjaxApplication) getApplication();
		Boolean logined = (Boolean) ajaxApp.getAttribute("logined");
		// 登录后才显示返现金额
		if(logined != null && logined) {
			setViewText(R.id.label_return_cash, "返现金额");
		} else {
			setViewText(R.id.label_return_cash, "登录后下订单可得返现");
		}
		
		// 预填返现金额
		Double ratio = (Double) ajaxApp.getAttribute("ratio");
		if(ratio != null) {
			// The price is truncated to whole yuan before the ratio is applied: "523.8" with ratio
			// 0.05 gives 523*0.05 = 26.15, which is floored to 26元.
			int returnCash = (int) Float.parseFloat(ttPrice);
			returnCash = (int) Math.floor(returnCash * ratio);
			setViewText(R.id.return_cash, returnCash + "元");
		}
		
		final JSONObject hotel = (JSONObject) ajax.data;
		// 信用卡担保的描述文字
		final LinearLayout descContainer = (LinearLayout) findViewById(R.id.vouch_container);
		try {
			JSONObject vouchSet = hotel.getJSONObject("VouchSet");
			String descStr = vouchSet.getString("Descrition");
			if(!CommonUtils.isEmpty(descStr)) {
				descContainer.setVisibility(View.VISIBLE);
				
				ViewTreeObserver observer = descContainer.getViewTreeObserver();
				// A global layout listener runs on the container only after layout, when its views
				// have their sizes.
				observer.addOnGlobalLayoutListener(new VouchLayoutListener(this, descContainer));
			}
		} catch (JSONException e) {
			// Reached when VouchSet or its Descrition key is missing, because org.json getters
			// throw in both cases.
			descContainer.setVisibility(View.GONE);
		}
		
		// 到店时间自动选择一下，入住日期无法读取时跳过
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		Date checkIn = null;
		try {
			checkIn = sdf.parse(((JSONObject) ajax.data).getString("CheckInDate"));
		} catch(ParseException e) {
			checkIn = null;
		} catch(JSONException e) {
			checkIn = null;
		}
		if(checkIn != null) {
			Date now = new Date();
			// The deprecated Date getters compare fields in the device time zone, while the
			// check-in date was parsed as GMT+8.
			if(checkIn.getYear() == now.getYear() &&
					checkIn.getMonth() == now.getMonth() &&
					checkIn.getDate() == now.getDate()) {
				TextView atView = (TextView) findViewById(R.id.arrive_time);
				// 当前时间开始+2，间隔3小时
				int hour = now.getHours() + 2;
				int end = hour + 3;
				String endStr;
				if(end == 24) {
					endStr = "23:59";
				} else if(end > 24) {
					endStr = String.format("次日%d:00", end - 24);
				} else {
					endStr = String.format("%d:00", end);
				}
				atView.setText((hour < 24 ? String.format("%02d:00", hour) : "次日" + (hour - 24) + ":00") + "-" + endStr);
			}
		}
		
		// This runs after arrive_time has been prefilled, because the arrival-time rule in
		// calculateVouchMoney reads that view.
		try {
			vouchMoney = calculateVouchMoney(hotel);
			if(vouchMoney > 0)
					findViewById(R.id.vouch_input_form).setVisibility(View.VISIBLE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// 银行类型选择
		CommonUtils.bindChoiceField(this, 
				R.id.sel_vouch_bank, R.id.vouch_bank, 
				R.string.please_choose_bank,
				R.array.bank_names);
		
		// 证件类型选择
		CommonUtils.bindChoiceField(this, 
				R.id.sel_id_type, R.id.id_type, 
				R.string.please_choose_id_type,
				R.array.id_types);
		
	}

	/**
	 * The result is written into data as two entries, ArriveTimeEarly and ArriveTimeLate, and null
	 * is returned. checkin_date must read "yyyy-MM-dd". For "22:00-次日1:00", the start is 22:00 on
	 * the check-in day and the end is 1:00 on the next day. For "次日1:00-次日4:00", both times move
	 * one day forward, but only once.
	 */
	@SuppressWarnings("deprecation")
	public Object convertArriveTime(Object value, Map<String, Object> data, View v) {
		// 入住日期与到店时间
		String[] d = ((TextView) findViewById(R.id.checkin_date)).getText().toString().split("-");
		// The value has the form "start-end", such as "22:00-次日1:00" or "次日1:00-次日4:00"; "次日"
		// marks the day after check-in.
		String[] at = ((String) value).split("-");
		boolean nextDay = at[0].startsWith("次日");
		String[] st = at[0].substring(nextDay ? 2 : 0).split(":");
		String[] et = at[1].split(":");
		
		// The Calendar uses the device time zone, while the string it produces carries a fixed
		// "+0800" suffix.
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, Integer.parseInt(d[0]));
		// Calendar 的月份从 0 开始
		cal.set(Calendar.MONTH, Integer.parseInt(d[1]) - 1);
		cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(d[2]));
		
		cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(st[0]));
		cal.set(Calendar.MINUTE, Integer.parseInt(st[1]));
		cal.set(Calendar.SECOND, 0);
		if(nextDay) cal.add(Calendar.DATE, 1);
		// The value keeps the epoch milliseconds of cal, wrapped as "/Date(ms+0800)/".
		data.put("ArriveTimeEarly", "/Date("+cal.getTime().getTime()+"+0800)/");
		
		// The minute is set before the hour. A "次日" end time is on the day after check-in.
		cal.set(Calendar.MINUTE, Integer.parseInt(et[1]));
		if(et[0].startsWith("次日")) {
			cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(et[0].substring(2)));
			if(!nextDay) cal.add(Calendar.DATE, 1);
		} else {
			cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(et[0]));
		}
		data.put("ArriveTimeLate", "/Date("+cal.getTime().getTime()+"+0800)/");
		return null;
	}
	
	/**
	 * A "yyyy-MM-dd" value is read as midnight in GMT+8 and returned as "/Date(ms+0800)/". An
	 * unparseable value returns null.
	 */
	public Object convertDate(Object value, Map<String, Object> data, View v) {
		// 时区：+8
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		Date day;
		try {
			day = sdf.parse((String) value);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
		return "/Date(" + day.getTime()+"+0800)/";
	}
	
	/**
	 * equals matches only Integer 0 and 1, because other numeric types never equal a boxed int.
	 * Any other value returns "未知".
	 */
	public Object toPayType(String name, Object type) {
		if(type.equals(0)) {
			return "前台现付";
		} else if(type.equals(1)) {
			return "预付";
		} else {
			return "未知";
		}
	}
	
	/**
	 * room_count shows a count starting at 1, while the dialog index starts at 0, so a count of 3
	 * pre-checks the item at index 2.
	 */
	public void onClickRoomCount(View v) {
		TextView roomCount = (TextView) findViewById(R.id.room_count);
		
		int current = Integer.parseInt(roomCount.getText().toString()) - 1;
		
		AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.please_choose_room_count)
			.setSingleChoiceItems(R.array.rooms, 
					current, 
					new RoomNumberSelectListener(this, roomCount))
			.setNegativeButton(android.R.string.cancel, 
					new MakeOrderDialogListener(this)).create();
		dialog.setOwnerActivity(this);
		dialog.show();
	}
	
	/**
	 * 根据入住日期生成到店时间选项
	 */
	@SuppressWarnings("deprecation")
	public void onClickSelArriveTime(View v) {
		TextView atView = (TextView) findViewById(R.id.arrive_time);
		
		List<String> items = new ArrayList<String>();
		Date ci;
		try {
			SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
			sdf1.setTimeZone(TimeZone.getTimeZone("GMT+8"));
			ci = sdf1.parse(((JSONObject) ajax.data).getString("CheckInDate"));
		} catch (ParseException e) {
			return;
		} catch (JSONException e) {
			return;
		}
		Date ctime = new Date();
		// 今天从下一个小时开始
		int startHour;
		if(ci.getYear() == ctime.getYear() &&
				ci.getMonth() == ctime.getMonth() &&
				ci.getDate() == ctime.getDate()) {
			startHour = ctime.getHours() + 1;
		} else {
			startHour = 1;
		}
		
		// 今天连续时段
		for(int i = startHour; i < 21; i++) {
			items.add(String.format("%d:00-%d:00", i, i+3));
		}
		// 跨日时段
		if(startHour <= 21) {
			items.add("21:00-23:59");
		}
		if(startHour <= 22) {
			items.add("22:00-次日1:00");
		}
		if(startHour <= 23) {
			items.add("23:00-次日2:00");
		}
		items.add("23:59-次日3:00");
		
		// 明天的时间段
		items.add("次日1:00-次日4:00");
		items.add("次日2:00-次日5:00");
		items.add("次日3:00-次日6:00");
		String[] existItems = items.toArray(new String[] {});
		
		// A current text that is not in the list gives -1, which leaves every item unchecked.
		int current = items.indexOf(atView.getText().toString());
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle("选择到店时间")
				.setSingleChoiceItems(existItems,
						current, 
						new ArriveTimeSelectListener(this, atView, existItems))
				.setNegativeButton(android.R.string.cancel, 
						new MakeOrderNoOpListener(this))
				.create();
		dialog.setOwnerActivity(this);
		dialog.show();
	}
	
	/**
	 * Request code 2 is the one that onActivityResult handles.
	 */
	public void onClickEditUserName(View v) {
		
		TextView customers = (TextView) findViewById(R.id.customers);
		String _customers = (String) customers.getText();
		
		Intent intent = new Intent(); 
		intent.putExtra("name", _customers);
		intent.setClass(MakeOrderActivity.this, ContactInfoActivity.class);
		startActivityForResult(intent, 2);
	}
	
	/**
	 * The login screen opens only when no login is recorded; after login, onResume updates the
	 * return-cash labels.
	 */
	public void onClickReturnMoney(View v) {
		AjaxApplication ajaxApp = (AjaxApplication) getApplication();
		Boolean logined = (Boolean) ajaxApp.getAttribute("logined");
		if(logined == null || !logined) {
			startActivityWithData(LoginActivity.class, null, null);
		}
	}

	/**
	 * Restores the last submitted guest text. The label counts the ";" marks in it: "A;B;" shows
	 * 2, and blank text keeps the view unchanged and shows 0.
	 */
	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);
		this.setContentView(R.layout.make_order);
		
		super.setupBackButton();
		super.setRightButtonListener(new MakeOrderLoginClickListener(this));
		
		SharedPreferences settings = getPreferences(Activity.MODE_PRIVATE);
		String consumerRecord = settings.getString("consumerRecord", null);
		if(consumerRecord != null) {
			TextView consumer = (TextView) findViewById(R.id.customers);
			String _customers = consumerRecord;
			int i = 0;
			if(_customers.trim().length() > 0) {
				consumer.setText(_customers);
				while(_customers.indexOf(";") != -1) {
					int endIndex = _customers.indexOf(";");
					_customers = _customers.substring(endIndex + 1,_customers.length());
					i++;
				}
			}
			((TextView) findViewById(R.id.label_edit_username)).setText("入住人姓名("+i+")");
		}
		// This key listener is attached only to the ID number field.
		findViewById(R.id.id_cardno).setOnKeyListener(new MakeOrderEnterKeyListener(this));
	}

	/**
	 * The login state and return cash are read again each time the screen comes back, so a login
	 * done on another screen shows up here. The cash is based on the displayed total price.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		TextView rightBtn = (TextView) findViewById(R.id.right_btn);
		
		AjaxApplication ajaxApp = (AjaxApplication) getApplication();
		Boolean logined = (Boolean) ajaxApp.getAttribute("logined");
		if(logined != null && logined) {
			rightBtn.setVisibility(View.GONE);
			setViewText(R.id.label_return_cash, "返现金额");
			
			Double ratio = (Double) ajaxApp.getAttribute("ratio");
			if(ratio != null) {
				int returnCash = (int) Float.parseFloat(getViewText(R.id.hotel_total_price));
				returnCash = (int) Math.floor(returnCash * ratio);
				setViewText(R.id.return_cash, returnCash + "元");
			}
		} else {
			rightBtn.setVisibility(View.VISIBLE);
			setViewText(R.id.label_return_cash, "登录后下订单可得返现");
		}
		
	}
	
	/**
	 * customerNames serves only as a counter. It is filled from the returned text, counted into
	 * the label, then cleared. When no data comes back, the label shows 0.
	 */
	@Override
	@SuppressLint("SimpleDateFormat")
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		TextView customers = (TextView) findViewById(R.id.customers);
		switch(requestCode) {
		case 2:
			if(data != null) {
				Bundle extras = data.getExtras(); 
				String consumers = extras.getString("consumers");
				customers.setText(consumers);
				
				String _customers = consumers;
				String _customerName = "";
				while(_customers.indexOf(";") != -1) {
					int beginIndex = 0;
					int endIndex = _customers.indexOf(";");
					_customerName = _customers.substring(beginIndex,endIndex);
					_customers = _customers.substring(endIndex + 1,_customers.length());
					customerNames.add(_customerName);
				}
			}
			((TextView) findViewById(R.id.label_edit_username)).setText("入住人姓名("+customerNames.size()+")");
			customerNames.clear();
			break;
		default:
			break;
		}
	}
	
	/**
	 * "/Date(1500000000000+0800)/" gives the Date for 1500000000000 ms after the epoch; the
	 * "+0800" suffix is dropped, not applied. Any other form gives null.
	 */
	@SuppressLint("SimpleDateFormat")
	private Date parseDate(String dateStr) {
		Date day;
		if(dateStr.startsWith("/Date(") && dateStr.endsWith("+0800)/")) {
			dateStr = dateStr.substring(6, dateStr.length() - 7);
			long time = Long.parseLong(dateStr);
			day = new Date(time);
		} else {
			day = null;
		}
		return day;
	}
	
	/**
	 * The guest list is emptied on stop so that it never carries names between results.
	 */
	@Override
	protected void onStop() {
		customerNames.clear();
		super.onStop();
	}
}
