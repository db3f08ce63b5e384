/*
 * Holds one bill's freight fields and seven groups of fee figures, each a base value with _Add and
 * _Reduce variants. Text fields come back unchanged, while numeric getters turn their text into
 * numbers: when CommonFun.isEmpty reports the text empty, they first store "0" in the field and
 * then parse it. There are no setters, so fields stay null until filled from outside this class,
 * and calling a numeric getter is the only thing here that changes the object.
 */
package com.weltavex.base.data;

import com.weltavex.base.common.util.CommonFun;

public class ModifyBillInfo {
	private String ID;// <主单ID>
	private String Code;// <主单代码>
	private String GoodsName;// <货品名称>
	private String BeginAdd;// <发站>
	private String EndAdd;// <到站>
	private String Frequency;// <批数>
	private String Qty;// <件数>
	private String Weight;// <重量>
	private String Volume;// <体积>
	private String DetailTotal;// <合计金额>
	private String Principal;// <委托人>
	private String NetDeptName;// <发货网点>
	private String SenderName;// <发货人>
	private String SenderTel;// <联系电话>
	private String RecipientName;// <收货人>
	private String RecipientTel;// <收货人联系电话>
	private String PackName;// <包装名称>
	/**
	 * Stored as text even though it holds ticks; getBillDateTick, named in the singular, turns it
	 * into a long.
	 */
	private String BillDateTicks;// <日期>
	private String ReceivingWayName; // 提货方式
	private String PayModeName; // 结算方式
	
	//费用明细
	private String IDOGL;
	private String IDOGL_Add;
	private String IDOGL_Reduce;
	private String IPfgL;
	private String IPfgL_Add;
	private String IPfgL_Reduce;
	private String IHRUC;
	private String IHRUC_Add;
	private String IHRUC_Reduce;
	private String IACoF;
	private String IACoF_Add;
	private String IACoF_Reduce;
	private String ISAP;
	private String ISAP_Add;
	private String ISAP_Reduce;
	private String IRAP;
	private String IRAP_Add;
	private String IRAP_Reduce;
	private String IPOS;
	private String IPOS_Add;
	private String IPOS_Reduce;
	private String PayTotal;
	

	public String getID() {
		return ID;
	}

	public String getCode() {
		return Code;
	}

	public String getBeginAdd() {
		return BeginAdd;
	}

	public String getEndAdd() {
		return EndAdd;
	}

	public String getPrincipal() {
		return Principal;
	}

	public String getNetDeptName() {
		return NetDeptName;
	}

	public String getSenderName() {
		return SenderName;
	}

	public String getSenderTel() {
		return SenderTel;
	}

	public String getRecipientName() {
		return RecipientName;
	}

	public String getRecipientTel() {
		return RecipientTel;
	}

	public String getGoodsName() {
		return GoodsName;
	}

	public String getPackName() {
		return PackName;
	}

	/**
	 * The getter writes back: after one call on an empty Qty the field holds "0", so later reads
	 * and any serialized copy see "0" instead of the empty value. Text that is not a number, such
	 * as "abc", makes Double.valueOf throw NumberFormatException to the caller.
	 */
	public double getQty() {
		if (CommonFun.isEmpty(Qty)) {
			Qty = "0";
		}
		return Double.valueOf(Qty);
	}

	public double getWeight() {
		if (CommonFun.isEmpty(Weight)) {
			// "0.0" here versus "0" elsewhere makes no difference to the result; both parse to
			// 0.0.
			Weight = "0.0";
		}
		return Double.valueOf(Weight);
	}

	public double getVolume() {
		if (CommonFun.isEmpty(Volume)) {
			Volume = "0";
		}
		return Double.valueOf(Volume);
	}

	public double getDetailTotal() {
		if (CommonFun.isEmpty(DetailTotal)) {
			DetailTotal = "0";
		}
		return Double.valueOf(DetailTotal);
	}

	public double getPayTotal() {
		if (CommonFun.isEmpty(PayTotal)) {
			PayTotal = "0";
		}
		return Double.valueOf(PayTotal);
	}

	/**
	 * Parsed with Integer.valueOf, so the text must be a whole number: "3" gives 3, while "3.0"
	 * throws NumberFormatException.
	 */
	public int getFrequency() {
		if (CommonFun.isEmpty(Frequency)) {
			Frequency = "0";
		}
		return Integer.valueOf(Frequency);
	}

	/**
	 * Same pattern as the quantity getters: empty text becomes "0" and then 0.0, while "12.5"
	 * gives 12.5.
	 */
	public double getIDOGL() {
		if (CommonFun.isEmpty(IDOGL)) {
			IDOGL = "0";
		}
		return Double.valueOf(IDOGL);
	}

	public double getIDOGL_Add() {
		if (CommonFun.isEmpty(IDOGL_Add)) {
			IDOGL_Add = "0";
		}
		return Double.valueOf(IDOGL_Add);
	}

	public double getIDOGL_Reduce() {
		if (CommonFun.isEmpty(IDOGL_Reduce)) {
			IDOGL_Reduce = "0";
		}
		return Double.valueOf(IDOGL_Reduce);
	}

	public double getIPfgL() {
		if (CommonFun.isEmpty(IPfgL)) {
			IPfgL = "0";
		}
		return Double.valueOf(IPfgL);
	}

	public double getIPfgL_Add() {
		if (CommonFun.isEmpty(IPfgL_Add)) {
			IPfgL_Add = "0";
		}
		return Double.valueOf(IPfgL_Add);
	}

	public double getIPfgL_Reduce() {
		if (CommonFun.isEmpty(IPfgL_Reduce)) {
			IPfgL_Reduce = "0";
		}
		return Double.valueOf(IPfgL_Reduce);
	}

	public double getIHRUC() {
		if (CommonFun.isEmpty(IHRUC)) {
			IHRUC = "0";
		}
		return Double.valueOf(IHRUC);
	}

	public double getIHRUC_Add() {
		if (CommonFun.isEmpty(IHRUC_Add)) {
			IHRUC_Add = "0";
		}
		return Double.valueOf(IHRUC_Add);
	}

	public double getIHRUC_Reduce() {
		if (CommonFun.isEmpty(IHRUC_Reduce)) {
			IHRUC_Reduce = "0";
		}
		return Double.valueOf(IHRUC_Reduce);
	}

	public double getIACoF() {
		if (CommonFun.isEmpty(IACoF)) {
			IACoF = "0";
		}
		return Double.valueOf(IACoF);
	}

	public double getIACoF_Add() {
		if (CommonFun.isEmpty(IACoF_Add)) {
			IACoF_Add = "0";
		}
		return Double.valueOf(IACoF_Add);
	}

	public double getIACoF_Reduce() {
		if (CommonFun.isEmpty(IACoF_Reduce)) {
			IACoF_Reduce = "0";
		}
		return Double.valueOf(IACoF_Reduce);
	}

	public double getISAP() {
		if (CommonFun.isEmpty(ISAP)) {
			ISAP = "0";
		}
		return Double.valueOf(ISAP);
	}

	public double getISAP_Add() {
		if (CommonFun.isEmpty(ISAP_Add)) {
			ISAP_Add = "0";
		}
		return Double.valueOf(ISAP_Add);
	}

	public double getISAP_Reduce() {
		if (CommonFun.isEmpty(ISAP_Reduce)) {
			ISAP_Reduce = "0";
		}
		return Double.valueOf(ISAP_Reduce);
	}

	public double getIRAP() {
		if (CommonFun.isEmpty(IRAP)) {
			IRAP = "0";
		}
		return Double.valueOf(IRAP);
	}

	public double getIRAP_Add() {
		if (CommonFun.isEmpty(IRAP_Add)) {
			IRAP_Add = "0";
		}
		return Double.valueOf(IRAP_Add);
	}

	public double getIRAP_Reduce() {
		if (CommonFun.isEmpty(IRAP_Reduce)) {
			IRAP_Reduce = "0";
		}
		return Double.valueOf(IRAP_Reduce);
	}

	public double getIPOS() {
		if (CommonFun.isEmpty(IPOS)) {
			IPOS = "0";
		}
		return Double.valueOf(IPOS);
	}

	public double getIPOS_Add() {
		if (CommonFun.isEmpty(IPOS_Add)) {
			IPOS_Add = "0";
		}
		return Double.valueOf(IPOS_Add);
	}

	public double getIPOS_Reduce() {
		if (CommonFun.isEmpty(IPOS_Reduce)) {
			IPOS_Reduce = "0";
		}
		return Double.valueOf(IPOS_Reduce);
	}

	public String getReceivingWayName() {
		return ReceivingWayName;
	}

	public String getPayModeName() {
		return PayModeName;
	}

	/**
	 * Long.parseLong rejects decimals and exponents, so "1.0E7" throws; an empty value yields 0,
	 * the same as a real tick count of 0.
	 */
	public long getBillDateTick() {
		if (CommonFun.isEmpty(BillDateTicks)) {
			BillDateTicks = "0";
		}
		return Long.parseLong(BillDateTicks);
	}

}
