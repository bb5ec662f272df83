// Stand-in for the laundry backend's database: the small seed the stub server (StubServer) starts from.
package laundrystub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Seed {
	public static final String STORE1_ID = "1", STORE1_NAME = "洁净洗衣科技园店";
	public static final String STORE2_ID = "2", STORE2_NAME = "洁净洗衣滨海店";
	public static final String CUSTOMER_ID = "1", CUSTOMER_PHONE = "13800000001", CUSTOMER_PWD = "123456",
			CUSTOMER_NAME = "张三", CUSTOMER_SEX = "男", CUSTOMER_TYPE = "金卡", CUSTOMER_BALANCE = "100.00", CUSTOMER_COIN = "20";
	public static final String CUSTOMER_B_ID = "2", CUSTOMER_B_PHONE = "13800000002", CUSTOMER_B_PWD = "123456", CUSTOMER_B_NAME = "李四";
	public static final String NEW_CUSTOMER_PWD = "123456";
	public static final String WORKER_ID = "11", WORKER_JOB_NO = "W001", WORKER_PWD = "123456", WORKER_NAME = "王师傅";
	public static final String WORKER2_ID = "12", WORKER2_JOB_NO = "W002", WORKER2_NAME = "赵师傅";
	public static final String DISPATCHER_JOB_NO = "P001", DISPATCHER_NAME = "调度员小陈";
	public static final String[] CARD_TYPES = {"普通卡", "金卡"};
	public static final String ADDR1_ID = "21", ADDR1_NAME = "家", ADDR2_ID = "22", ADDR2_NAME = "公司";
	public static final String ACTIVITY1_ID = "31", ACTIVITY1_TITLE = "新用户首单八折", ACTIVITY2_ID = "32", ACTIVITY2_TITLE = "充值送懒人币";
	public static final String DEVICE1_ID = "41", DEVICE1_NO = "XY-0001", DEVICE2_ID = "42", DEVICE2_NO = "XY-0002";
	public static final String CLOTH_CATEGORY1 = "上衣", CLOTH_ITEM1 = "衬衫", CLOTH_ITEM1_PRICE = "12";
	public static final String[] CARDS_UNUSED = {"RC0001", "RC0002", "RC0003", "RC0004", "RC0005"};
	public static final String CARD_USED = "RC0099", CARD_PWD = "8888", CARD_VALUE = "50";
	public static final String AGREEMENT = "洁净洗衣会员注册协议：一、会员卡仅限本人使用；二、卡内余额不可提现；三、衣物送洗前请取出口袋内物品；四、本协议最终解释权归洁净洗衣所有。";

	static Map<String, List<Map<String, Object>>> load() {
		Map<String, List<Map<String, Object>>> db = new LinkedHashMap<>();
		add(db, "organ", "id", STORE1_ID, "cname", STORE1_NAME, "address", "深圳市南山区科技园南路1号", "telphone", "0755-86000001");
		add(db, "organ", "id", STORE2_ID, "cname", STORE2_NAME, "address", "深圳市南山区滨海大道8号", "telphone", "0755-86000002");
		add(db, "customer", "id", CUSTOMER_ID, "cardNo", CUSTOMER_PHONE, "password", CUSTOMER_PWD, "cname", CUSTOMER_NAME, "sex", CUSTOMER_SEX,
				"organ_id", STORE1_ID, "typeCname", CUSTOMER_TYPE, "balance", CUSTOMER_BALANCE, "looncoin", CUSTOMER_COIN, "head", "");
		add(db, "customer", "id", CUSTOMER_B_ID, "cardNo", CUSTOMER_B_PHONE, "password", CUSTOMER_B_PWD, "cname", CUSTOMER_B_NAME, "sex", "女",
				"organ_id", STORE1_ID, "typeCname", "普通卡", "balance", "0.00", "looncoin", "0", "head", "");
		add(db, "worker", "id", WORKER_ID, "jobNo", WORKER_JOB_NO, "password", WORKER_PWD, "name", WORKER_NAME, "sex", "男", "organ_id", STORE1_ID,
				"mobile", "13900000011", "telphone", "400-800-1234", "idcard", "440305199001010011", "age", "35");
		add(db, "worker", "id", WORKER2_ID, "jobNo", WORKER2_JOB_NO, "password", WORKER_PWD, "name", WORKER2_NAME, "sex", "男", "organ_id", STORE2_ID,
				"mobile", "13900000012", "telphone", "400-800-1234", "idcard", "440305198801010012", "age", "37");
		add(db, "cardtype", "id", "61", "cname", CARD_TYPES[0], "price", "100");
		add(db, "cardtype", "id", "62", "cname", CARD_TYPES[1], "price", "500");
		add(db, "cloth", "organ_id", STORE1_ID, "id", "51", "cname", CLOTH_CATEGORY1, "price", "0", "children",
				List.of(node("511", CLOTH_ITEM1, CLOTH_ITEM1_PRICE), node("512", "西装外套", "30")));
		add(db, "cloth", "organ_id", STORE1_ID, "id", "52", "cname", "裤装", "price", "0", "children",
				List.of(node("521", "西裤", "15"), node("522", "牛仔裤", "18")));
		add(db, "activity", "id", ACTIVITY1_ID, "organ_id", STORE1_ID, "title", ACTIVITY1_TITLE, "publish_time", "2024-05-01 09:00:00",
				"content", "活动期间新注册会员首次下单享受八折优惠。");
		add(db, "activity", "id", ACTIVITY2_ID, "organ_id", STORE1_ID, "title", ACTIVITY2_TITLE, "publish_time", "2024-05-10 09:00:00",
				"content", "单次充值满200元赠送20懒人币。");
		add(db, "addr", "id", ADDR1_ID, "customer_id", CUSTOMER_ID, "cname", ADDR1_NAME, "province", "广东省", "city", "深圳市", "area", "南山区", "address", "科技园路100号3栋501");
		add(db, "addr", "id", ADDR2_ID, "customer_id", CUSTOMER_ID, "cname", ADDR2_NAME, "province", "广东省", "city", "深圳市", "area", "福田区", "address", "深南大道2000号12楼");
		add(db, "device", "id", DEVICE1_ID, "device_no", DEVICE1_NO, "wl_id", WORKER_ID, "organ_id", STORE1_ID, "province", "广东省", "city", "深圳市",
				"area", "南山区", "village_addr", "科技园小区东门", "discount_rate", "0.9", "fixed_price", "10", "slots",
				List.of(slot("1", "未洗"), slot("2", "已洗"), slot("3", "未洗")));
		add(db, "device", "id", DEVICE2_ID, "device_no", DEVICE2_NO, "wl_id", WORKER_ID, "organ_id", STORE1_ID, "province", "广东省", "city", "深圳市",
				"area", "南山区", "village_addr", "海岸城小区北门", "discount_rate", "0.8", "fixed_price", "12", "slots",
				List.of(slot("1", "已洗"), slot("2", "已洗")));
		for (String n : CARDS_UNUSED) add(db, "card", "card_number", n, "card_pwd", CARD_PWD, "value", CARD_VALUE, "used", "0");
		add(db, "card", "card_number", CARD_USED, "card_pwd", CARD_PWD, "value", CARD_VALUE, "used", "1");
		add(db, "expend", "id", "71", "customer_id", CUSTOMER_ID, "out_date", "2024-05-03 10:20:00", "discount_price", "24.00", "recharge_type", "2");
		add(db, "expend", "id", "72", "customer_id", CUSTOMER_ID, "out_date", "2024-05-12 16:45:00", "discount_price", "36.00", "recharge_type", "1");
		return db;
	}

	static Map<String, Object> row(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	private static void add(Map<String, List<Map<String, Object>>> db, String table, Object... kv) {
		db.computeIfAbsent(table, k -> new ArrayList<>()).add(row(kv));
	}

	private static Map<String, Object> node(String id, String cname, String price) {
		return row("cname", cname, "price", price, "id", id, "children", List.of());
	}

	private static Map<String, Object> slot(String num, String status) {
		return row("num", num, "status", status);
	}
}
