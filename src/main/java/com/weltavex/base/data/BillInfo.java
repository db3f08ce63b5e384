/*
 * Holds one waybill: sender and receiver details, stations, goods, and a long set of charge
 * amounts kept as text, plus local bookkeeping such as upload status and print count. An instance
 * is built either fresh, stamped with the current time, or from a database Cursor row read column
 * by column. toJson parses the stored text into numbers and resolves the payment mode and arrival
 * outlet names to IDs through the supplied lookup lists. It adds the logged-in employee and
 * department from AppStaticInfo and returns the request body as a JSON string, or an empty string
 * if any step throws. Most getters turn null into an empty string, and several charge getters also
 * map the literal text "null" to an empty string or "0".
 */
package com.weltavex.base.data;

import android.database.Cursor;
import android.text.TextUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述: 运单基础数据类
 **/
public class BillInfo implements Serializable
{
    /**
     * Fixed so serialized instances keep a stable class version; without it Java derives one from
     * the class shape, and any field change would stop earlier serialized data from reading back.
     */
    private static final long serialVersionUID = -6105767254746828777L;

    /**
     * Local row key, 0 until set; the Cursor constructor fills it from the BillID column.
     */
    private int BillID = 0;
    /**
     * Read from AppStaticInfo when either constructor runs; the Cursor constructor then overwrites
     * it with the stored column value.
     */
    private String ServerGuid = AppStaticInfo.getLoginedServerGuid();
    /**
     * Has no initial value, so it stays null until setId; getId maps that to an empty string.
     */
    private String id;
    private String shipperName = "";
    private String shipperTel = "";
    private String shipperAddr = "";
    private String consigneeName = "";
    private String consigneeTel = "";
    private String consigneeAddr = "";
    private String organizalTel = "";
    private String startStation = "", wayBillNum = "", terminalStation = "",
            branchAddress = "";
    private String arriveStation = "";
    private String createDate = "";
    private String entrustNum = "";
    private String organizationName = "";
    private String branchAddrID = "", preCode = "", InternalAdd = "",
            EndAdd = "";
    private String orderID = "";

    private String goodsName = "";
    private String packageName = "";
    private String perPrice = "";
    private String agentName = "";
    private String agentID = "";
    private String receiptNum = "";
    private String countNum = "";
    private String weight = "";
    private String bulk = "";
    private String freight_charges = "";
    /**
     * Defaults to true. toJson sends 1 for true and 2 for false as ReceivingWay, and the Cursor
     * constructor sets it from an integer column where only 1 means true.
     */
    private boolean isTakeSelf = true;
    private String payStyle = "", getStyle = "";
    private String freight = "";
    private String agencyMoney = "", loanFactorage = "", tipCharge = "",
            declaredCharge = "";

    private String advance = "", premium = "", receiptCharge = "",
            handlingCharge = "", stairsCharge = "";

    /**
     * Money amounts are stored as text, as entered or as read from the database; each consumer
     * parses them and treats an empty value as 0.
     */
    private String packageCharge = "", transferCharge = "", otherCharge = "",
            returnCharge = "", notReturnCharge = "", cashPaymentCharge = "",
            deliveryCharge = "", arrearsCharge = "", backCharge = "",
            mouthlyCharge = "", swipingCardCharge = "", loanCharge = "";

    private String detailTotal = "", sfl = "";
    private int printKind = 0;
    private String remarks = "", netDeptTel = "";
    private int uploadStatus = 0;
    private String valuation = "";
    /**
     * Unlike the other three, idCard has no initial value, so it is null until set; toJson sends
     * it as SenderIDCard.
     */
    private String bank = "", bankAccount = "", accountName = "", idCard;

    public String getValuation()
    {
        return valuation;
    }

    public void setValuation(String valuation)
    {
        this.valuation = valuation;
    }

    /**
     * frequency starts at 1 and the Cursor constructor never reads it, so a bill loaded from the
     * database sends Frequency 1 unless setFrequency is called afterwards.
     */
    private int printCount = 0, frequency = 1;
    /**
     * Starts as "0"; getTotal maps null to an empty string, and toJson does not read it.
     */
    private String total = "0";
    private String receiptRemarks;
    private String sendModeName, GetPriceIsBal = "";

    public String getGetStyle()
    {
        return getStyle;
    }

    public void setGetStyle(String getStyle)
    {
        this.getStyle = getStyle;
    }

    public String getGetPriceIsBal()
    {
        return GetPriceIsBal;
    }

    public void setGetPriceIsBal(String getPriceIsBal)
    {
        GetPriceIsBal = getPriceIsBal;
    }

    /**
     * No initial values; the getters map null and empty to "", and toJson then sends "0" under
     * S-FL and S-CGF.
     */
    private String Dianzi, Jiehuo;

    public String getDianzi()
    {
        return TextUtils.isEmpty(Dianzi) ? "" : Dianzi;
    }

    public void setDianzi(String dianzi)
    {
        Dianzi = dianzi;
    }

    public String getJiehuo()
    {
        return TextUtils.isEmpty(Jiehuo) ? "" : Jiehuo;
    }

    public void setJiehuo(String jiehuo)
    {
        Jiehuo = jiehuo;
    }

    /**
     * TextUtils.isEmpty covers both null and "", so toJson always gets a non-null bank name to
     * send as bankname.
     */
    public String getBank()
    {
        return TextUtils.isEmpty(bank) ? "" : bank;
    }

    public void setBank(String bank)
    {
        this.bank = bank;
    }

    public String getBankAccount()
    {
        return TextUtils.isEmpty(bankAccount) ? "" : bankAccount;
    }

    public void setBankAccount(String bankAccount)
    {
        this.bankAccount = bankAccount;
    }

    public String getAccountName()
    {
        // Returned raw, so it may be null after a NULL column; toJson sends it under acountname
        // and countname.
        return accountName;
    }

    public void setAccountName(String accountName)
    {
        this.accountName = accountName;
    }

    public String getIdCard()
    {
        // Returned raw and may be null, which leaves SenderIDCard out of the JSON.
        return idCard;
    }

    public void setIdCard(String idCard)
    {
        this.idCard = idCard;
    }

    public int getPrintKind()
    {
        return printKind;
    }

    public void setPrintKind(int printKind)
    {
        this.printKind = printKind;
    }

    public String getDetailTotal()
    {
        return detailTotal;
    }

    public void setDetailTotal(String detailTotal)
    {
        this.detailTotal = detailTotal;
    }

    /**
     * null and "" both come back as "", unlike getEndAdd below, which returns the field unchanged.
     */
    public String getInternalAdd()
    {
        return TextUtils.isEmpty(InternalAdd) ? "" : InternalAdd;
    }

    public void setInternalAdd(String internalAdd)
    {
        InternalAdd = internalAdd;
    }

    public String getEndAdd()
    {
        return EndAdd;
    }

    public void setEndAdd(String endAdd)
    {
        EndAdd = endAdd;
    }

    /**
     * Stamps createDate with the device clock in the default locale, formatted yyyy-MM-dd
     * HH:mm:ss; toJson sends this value as both BillDate and EndDate.
     */
    public BillInfo()
    {
        Date now = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                Locale.getDefault());
        setCreateDate(sdf.format(now));
    }

    /**
     * Copies one database row into a new bill. The cursor must already be on a row and expose
     * every named column; lookups are by name, so column order does not matter. Fields with no
     * column read here, such as frequency, printKind and organizationName, keep their declared
     * defaults, and createDate comes from the row instead of the clock.
     */
    public BillInfo(Cursor cursor)
    {
        setServerGuid(cursor.getString(cursor.getColumnIndex("ServerGuid")));
        setBillID(cursor.getInt(cursor.getColumnIndex("BillID")));
        setOrderID(cursor.getString(cursor.getColumnIndex("orderID")));
        setShipperName(cursor.getString(cursor.getColumnIndex("ShipperName")));
        setShipperTel(cursor.getString(cursor.getColumnIndex("ShipperTel")));
        setShipperAddr(cursor.getString(cursor.getColumnIndex("ShipperAddr")));
        setConsigneeName(cursor.getString(cursor
                .getColumnIndex("ConsigneeName")));
        setConsigneeTel(cursor.getString(cursor.getColumnIndex("ConsigneeTel")));
        setConsigneeAddr(cursor.getString(cursor
                .getColumnIndex("ConsigneeAddr")));
        setStartStation(cursor.getString(cursor.getColumnIndex("StartStation")));
        setWayBillNum(cursor.getString(cursor.getColumnIndex("WayBillNum")));
        setTerminalStation(cursor.getString(cursor
                .getColumnIndex("TerminalStation")));
        setBranchAddress(cursor.getString(cursor.getColumnIndex("BranchAddress")));
        setArriveStation(cursor.getString(cursor.getColumnIndex("ArriveStation")));
        setCreateDate(cursor.getString(cursor.getColumnIndex("CreateDate")));
        setEntrustNum(cursor.getString(cursor.getColumnIndex("EntrustNum")));
        setInternalAdd(cursor.getString(cursor.getColumnIndex("InternalAdd")));
        setEndAdd(cursor.getString(cursor.getColumnIndex("EndAdd")));

        setGoodsName(cursor.getString(cursor.getColumnIndex("GoodsName")));
        setPackageName(cursor.getString(cursor.getColumnIndex("PackageName")));
        setPerPrice(cursor.getString(cursor.getColumnIndex("PerPrice")));
        setAgentName(cursor.getString(cursor.getColumnIndex("AgentName")));
        setAgentID(cursor.getString(cursor.getColumnIndex("AgentID")));
        setReceiptNum(cursor.getString(cursor.getColumnIndex("ReceiptNum")));
        setCountNum(cursor.getString(cursor.getColumnIndex("CountNum")));
        setWeight(cursor.getString(cursor.getColumnIndex("Weight")));
        setBulk(cursor.getString(cursor.getColumnIndex("Bulk")));
        setFreight_charges(cursor.getString(cursor
                .getColumnIndex("Freight_charges")));
        // Only the integer 1 means self pickup; 0 and every other value give false.
        if (cursor.getInt(cursor.getColumnIndex("IsTakeSelf")) == 1)
        {
            setTakeSelf(true);
        }
        else
        {
            setTakeSelf(false);
        }
        setPayStyle(cursor.getString(cursor.getColumnIndex("PayStyle")));
        setFreight(cursor.getString(cursor.getColumnIndex("Freight")));
        setAgencyMoney(cursor.getString(cursor.getColumnIndex("AgencyMoney")));
        setLoanFactorage(cursor.getString(cursor
                .getColumnIndex("LoanFactorage")));
        setTipCharge(cursor.getString(cursor.getColumnIndex("TipCharge")));
        setAdvance(cursor.getString(cursor.getColumnIndex("Advance")));
        setDeclaredCharge(cursor.getString(cursor
                .getColumnIndex("DeclaredCharge")));
        setPremium(cursor.getString(cursor.getColumnIndex("Premium")));
        setReceiptCharge(cursor.getString(cursor.getColumnIndex("ReceiptCharge")));
        setHandlingCharge(cursor.getString(cursor.getColumnIndex("handlingCharge")));
        setStairsCharge(cursor.getString(cursor.getColumnIndex("StairsCharge")));
        setPackageCharge(cursor.getString(cursor.getColumnIndex("PackageCharge")));
        setTransferCharge(cursor.getString(cursor
                .getColumnIndex("TransferCharge")));
        setOtherCharge(cursor.getString(cursor.getColumnIndex("OtherCharge")));
        setReturnCharge(cursor.getString(cursor.getColumnIndex("ReturnCharge")));
        setNotReturnCharge(cursor.getString(cursor
                .getColumnIndex("NotReturnCharge")));
        setCashPaymentCharge(cursor.getString(cursor
                .getColumnIndex("CashPaymentCharge")));
        setDeliveryCharge(cursor.getString(cursor
                .getColumnIndex("DeliveryCharge")));
        setArrearsCharge(cursor.getString(cursor.getColumnIndex("ArrearsCharge")));
        setBackCharge(cursor.getString(cursor.getColumnIndex("BackCharge")));
        setMouthlyCharge(cursor.getString(cursor.getColumnIndex("MouthlyCharge")));
        setSwipingCardCharge(cursor.getString(cursor
                .getColumnIndex("SwipingCardCharge")));
        setLoanCharge(cursor.getString(cursor.getColumnIndex("LoanCharge")));
        setRemarks(cursor.getString(cursor.getColumnIndex("Remarks")));
        // UploadStatus and PrintCount are local bookkeeping read back here; toJson does not send
        // either.
        setUploadStatus(cursor.getInt(cursor.getColumnIndex("UploadStatus")));
        setBranchAddrID(cursor.getString(cursor.getColumnIndex("BranchAddrID")));
        setPrintCount(cursor.getInt(cursor.getColumnIndex("PrintCount")));
        setReceiptRemarks(cursor.getString(cursor
                .getColumnIndex("ReceiptRemarks")));
        setPreCode(cursor.getString(cursor.getColumnIndex("preCode")));
        // The column name differs from the field: SenderIDCard feeds idCard, the same name toJson
        // sends it under.
        setIdCard(cursor.getString(cursor.getColumnIndex("SenderIDCard")));
        setBank(cursor.getString(cursor.getColumnIndex("Bank")));
        setBankAccount(cursor.getString(cursor.getColumnIndex("BankAccount")));
        setBank(cursor.getString(cursor.getColumnIndex("Bank")));
        setBankAccount(cursor.getString(cursor.getColumnIndex("BankAccount")));
        setAccountName(cursor.getString(cursor.getColumnIndex("AccountName")));
        // The column names are DianZi and JieHuo with a capital Z and H, while the fields are
        // Dianzi and Jiehuo.
        setDianzi(cursor.getString(cursor.getColumnIndex("DianZi")));
        setJiehuo(cursor.getString(cursor.getColumnIndex("JieHuo")));
        setGetPriceIsBal(cursor.getString(cursor.getColumnIndex("GetPriceIsBal")));

    }

    /**
     * Finds the department ID whose name equals netNo; toJson uses it to turn branchAddress into
     * ArrFallNetID. Returns "" for a null or empty list or name and when nothing matches, and the
     * first match wins if names repeat. Matching is exact and case-sensitive, so "A" does not find
     * "a".
     */
    private String getBranchNeptId(List<NetInfo> netInfos, String netNo)
    {
        if (null == netInfos || netInfos.size() < 1 || null == netNo
                || netNo.length() < 1)
        {
            return "";
        }

        for (NetInfo netInfo : netInfos)
        {
            if (netInfo.getNetDeptName().equals(netNo))
            {
                return netInfo.getNetDeptID();
            }
        }
        return "";
    }

    /**
     * Maps a payment-mode name to its numeric ID for the PayMode key. Only entries whose name
     * matches exactly and whose ID text is non-empty count, and the first such entry wins. Returns
     * 0 for empty input or no match. An ID of "3" gives 3; an ID that is not an integer makes
     * parseInt throw, and toJson catches that and returns an empty string.
     */
    private int getPayId(List<PayModeInfo> payModeInfos, String payName)
    {
        int payId = 0;
        if (null == payModeInfos || payModeInfos.size() < 1 || null == payName
                || payName.length() < 1)
        {
            return payId;
        }

        for (PayModeInfo payModeInfo : payModeInfos)
        {
            if (payModeInfo.getPayName().equals(payName)
                    && payModeInfo.getPayID() != null
                    && payModeInfo.getPayID().length() > 0)
            {
                payId = Integer.parseInt(payModeInfo.getPayID());
                break;
            }
        }
        return payId;
    }

    /**
     * Adds delivery charge, loan factorage, advance and agency money as floats for PayTotal. It
     * reads through the getters, so null, "" and the text "null" each count as 0. For example
     * "10", "2.5", "" and "3" give 15.5; with all four empty the sum is 0. Non-numeric text makes
     * parseFloat throw.
     */
    private String getTotaldeliveryCharge()
    {
        float float_deliveryCharge, float_loanFactorage, float_advance, float_agencyMoney;
        float_deliveryCharge = 0;
        float_loanFactorage = 0;
        float_advance = 0;
        float_agencyMoney = 0;

        if (getAgencyMoney() != null && getAgencyMoney().length() > 0)
        {
            float_agencyMoney = Float.parseFloat(getAgencyMoney());
        }
        if (getLoanFactorage() != null && getLoanFactorage().length() > 0)
        {
            float_loanFactorage = Float.parseFloat(getLoanFactorage());
        }
        if (getAdvance() != null && getAdvance().length() > 0)
        {
            float_advance = Float.parseFloat(getAdvance());

        }
        if (getDeliveryCharge() != null && getDeliveryCharge().length() > 0)
        {
            float_deliveryCharge = Float.parseFloat(getDeliveryCharge());
        }

        float total = float_deliveryCharge + float_loanFactorage
                + float_advance + float_agencyMoney;
        // Float.toString keeps a trailing ".0" on whole sums, as in "15.0" or "0.0"; toJson parses
        // the text back with Double.valueOf.
        return "" + total;
    }

    /**
     * Builds the upload body for this bill. payModeInfos resolves payStyle to PayMode, neptInfos
     * resolves branchAddress to ArrFallNetID, and premiumRate is copied into the goods entry as
     * InsuranceRate. Most amounts are parsed from the raw fields rather than the getters, so each
     * must be null, empty or a number. Any other text throws, the catch turns every failure into
     * "", and callers should read "" as not built.
     */
    public String toJson(List<PayModeInfo> payModeInfos,
            List<NetInfo> neptInfos, double premiumRate)
    {
        try
        {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("BillDate", getCreateDate());
            jsonObject.put("EndDate", getCreateDate());
            // Employee and department come from the logged-in user held in AppStaticInfo, not from
            // the bill, so the same bill built under another login carries different values.
            jsonObject.put("Employee",
                    AppStaticInfo.getUserInfo().getEmployeeName());
            jsonObject.put("NetDeptID", AppStaticInfo.getUserInfo()
                    .getNetDeptId());
            jsonObject.put("Code", getWayBillNum());
            jsonObject.put("BeginAdd", getStartStation());
            jsonObject.put("EndAdd", getTerminalStation());
            jsonObject.put("SenderUnit", getShipperName());
            jsonObject.put("RecipientUnit", getConsigneeName());
            jsonObject.put("ReceivingWay", (isTakeSelf ? 1 : 2));
            // An unmatched or empty payStyle sends PayMode 0.
            jsonObject.put("PayMode", getPayId(payModeInfos, getPayStyle()));
            jsonObject.put("BackBillRequirement", getReceiptRemarks());
            jsonObject.put("Frequency", getFrequency());
            // When idCard is null, Android's JSONObject.put removes the key instead of storing
            // null, so SenderIDCard is absent from the output.
            jsonObject.put("SenderIDCard", getIdCard());
            double agencyMoney = 0;
            if (this.agencyMoney != null && this.agencyMoney.length() > 0)
            {
                agencyMoney = Double.parseDouble(this.agencyMoney);
            }
            jsonObject.put("I-HRUC", agencyMoney);

            double loanFactorage = 0;
            if (this.loanFactorage != null && this.loanFactorage.length() > 0)
            {
                loanFactorage = Double.parseDouble(this.loanFactorage);
            }
            jsonObject.put("I-ACoF", loanFactorage);

            double advance = 0;
            if (this.advance != null && this.advance.length() > 0)
            {
                advance = Double.parseDouble(this.advance);
            }
            jsonObject.put("I-PfgL", advance);
            String jiehuo = getJiehuo();
            String dianzi = getDianzi();
            // The getters already turned null into "", so an unset value reaches the server as the
            // text "0"; both keys carry strings, not numbers.
            dianzi = TextUtils.isEmpty(dianzi) ? "0" : dianzi;
            jsonObject.put("S-FL", dianzi);
            jiehuo = TextUtils.isEmpty(jiehuo) ? "0" : jiehuo;
            jsonObject.put("S-CGF", jiehuo);
            jsonObject.put("GetPriceIsBal", getGetPriceIsBal());
            jsonObject.put("bankname", getBank());
            jsonObject.put("acountname", getAccountName());
            jsonObject.put("account", getBankAccount());

            // From here to DetailTotal, each charge is parsed to a double and defaults to 0 when
            // null or empty, so an unset charge is still sent, as 0.0.
            double pickupFee = 0;
            if (receiptCharge != null && receiptCharge.length() > 0)
            {
                pickupFee = Double.parseDouble(receiptCharge);
            }
            jsonObject.put("PickupFee", pickupFee);

            double sendFee = 0;
            if (tipCharge != null && tipCharge.length() > 0)
            {
                sendFee = Double.parseDouble(tipCharge);
            }
            jsonObject.put("SendFee", sendFee);

            double transitShipmentFee = 0;
            if (transferCharge != null && transferCharge.length() > 0)
            {
                transitShipmentFee = Double.parseDouble(transferCharge);
            }
            jsonObject.put("TransitShipmentFee", transitShipmentFee);

            double terminaf = 0;
            if (handlingCharge != null && handlingCharge.length() > 0)
            {
                terminaf = Double.parseDouble(handlingCharge);
            }
            jsonObject.put("TerminalCharges", terminaf);

            double pakfee = 0;
            if (packageCharge != null && packageCharge.length() > 0)
            {
                pakfee = Double.parseDouble(packageCharge);
            }
            jsonObject.put("PackingFee", pakfee);

            // These three fees, and FavourPrice and DeVotes below, are sent as 0 whatever the bill
            // holds.
            jsonObject.put("ServiceCharge", 0);
            jsonObject.put("ManualFee", 0);
            jsonObject.put("PostbackBillFee", 0);

            double stairFee = 0;
            if (stairsCharge != null && stairsCharge.length() > 0)
            {
                stairFee = Double.parseDouble(stairsCharge);
            }
            jsonObject.put("GoUpstairsFee", stairFee);
            double freightdouble = 0;
            if (freight != null && freight.length() > 0)
            {
                freightdouble = Double.parseDouble(freight);
            }
            // DetailTotal carries the freight amount; the detailTotal field is not read here.
            jsonObject.put("DetailTotal", freightdouble);
            jsonObject.put("FavourPrice", 0);
            jsonObject.put("DeVotes", 0);

            double deliveryCharge2 = 0;
            if (deliveryCharge != null && deliveryCharge.length() > 0)
            {
                deliveryCharge2 = Double.parseDouble(deliveryCharge);
            }
            // An empty freight is sent as 0 here, as it is for DetailTotal.
            jsonObject.put("DetaiTotal", TextUtils.isEmpty(getFreight()) ? 0f
                    : Float.parseFloat(getFreight()));

            // Unlike the fees above, I-RAP, I-SAP and I-POS are only put when their charge is
            // non-empty, so an unset charge leaves its key out. deliveryCharge2 is parsed here as
            // a float and widened to double; a value such as 12.5 comes through unchanged.
            if (deliveryCharge != null && deliveryCharge.length() > 0)
            {
                deliveryCharge2 = Float.parseFloat(deliveryCharge);
                jsonObject.put("I-RAP", deliveryCharge2);
            }

            double backChargeAmount = 0;
            if (backCharge != null && backCharge.length() > 0)
            {
                backChargeAmount = Double.parseDouble(backCharge);
                jsonObject.put("I-SAP", backChargeAmount);
            }

            double cashPaymentAmount = 0;
            if (cashPaymentCharge != null && cashPaymentCharge.length() > 0)
            {
                cashPaymentAmount = Double.parseDouble(cashPaymentCharge);
                jsonObject.put("I-POS", cashPaymentAmount);
            }

            // PayTotal is the sum from getTotaldeliveryCharge, parsed back from its text form;
            // "15.5" becomes 15.5.
            jsonObject.put("PayTotal", Double.valueOf(getTotaldeliveryCharge()));

            double returnCharge2 = 0;
            if (returnCharge != null && returnCharge.length() > 0)
            {
                returnCharge2 = Double.parseDouble(returnCharge);
            }

            double notReturnAmount = 0;
            if (notReturnCharge != null && notReturnCharge.length() > 0)
            {
                notReturnAmount = Double.parseDouble(notReturnCharge);
            }
            // S-IR adds the two return charges, and InfolsBal is 1 only when returnCharge alone is
            // above 0. With returnCharge "5" and notReturnCharge "3" this sends 8.0 and 1; with ""
            // and "3" it sends 3.0 and 0.
            jsonObject.put("S-IR", returnCharge2 + notReturnAmount);
            jsonObject.put("InfolsBal", returnCharge2 > 0 ? 1 : 0);
            jsonObject.put("GetWay", "");
            jsonObject.put("IsMy", 0);

            double receiptNum2 = 0;
            if (receiptNum != null && receiptNum.length() > 0)
            {
                receiptNum2 = Double.parseDouble(receiptNum);
            }
            // receiptNum is parsed as a double, so a count of "2" goes out as 2.0.
            jsonObject.put("BackBillNum", receiptNum2);
            // agentID and agentName go in raw; with their "" defaults they are sent as empty
            // strings.
            jsonObject.put("PrincipalID", agentID);
            jsonObject.put("Principal", agentName);
            if (cashPaymentCharge != null && cashPaymentCharge.length() > 0)
            {
                cashPaymentAmount = Double.parseDouble(cashPaymentCharge);
            }

            // I-DOGL is the full freight when loanCharge parses above 0, otherwise 0. loanCharge
            // "1" with freight "20" gives 20.0, while loanCharge "0" or "" gives 0.
            double loanFreight = 0;
            if (loanCharge != null && loanCharge.length() > 0)
            {
                if (Double.parseDouble(loanCharge) <= 0)
                {
                    loanFreight = 0;
                }
                else
                {
                    loanFreight = TextUtils.isEmpty(getFreight()) ? 0 : Double.valueOf(getFreight());
                }
            }
            jsonObject.put("I-DOGL", loanFreight);

            // The details array holds exactly one goods entry, built from this bill's single goods
            // line.
            JSONArray detailsArr = new JSONArray();
            JSONObject GoodsInfos = new JSONObject();

            GoodsInfos.put("ComputeWay", "");
            GoodsInfos.put("InsuranceRate", premiumRate);
            // freight_charges is sent as the stored text, not parsed, so it may be an empty
            // string.
            GoodsInfos.put("TransportFee", freight_charges);

            double insuranceFee = 0;
            if (premium != null && premium.length() > 0)
            {
                insuranceFee = Double.parseDouble(premium);
            }
            GoodsInfos.put("InsuranceFee", insuranceFee);
            // SumTotal adds the cash-payment, delivery and back charges to the insurance fee, each
            // 0 when empty. Cash "2", delivery "10", back "" and premium "1.5" give 13.5.
            GoodsInfos.put("SumTotal", cashPaymentAmount + deliveryCharge2 + backChargeAmount + insuranceFee);

            double wgth = 0;
            if (weight != null && weight.length() > 0)
            {
                wgth = Double.parseDouble(weight);
            }
            GoodsInfos.put("Weight", wgth);

            double blk = 0;
            if (bulk != null && bulk.length() > 0)
            {
                blk = Double.parseDouble(bulk);
            }
            GoodsInfos.put("Volume", blk);

            double unitPrice = 0;
            if (perPrice != null && perPrice.length() > 0)
            {
                unitPrice = Double.parseDouble(perPrice);
            }
            GoodsInfos.put("UnitPrice", unitPrice);

            double insurancePrice = 0;
            if (declaredCharge != null && declaredCharge.length() > 0)
            {
                insurancePrice = Double.parseDouble(declaredCharge);
            }
            GoodsInfos.put("InsurancePrice", insurancePrice);

            double qty = 0;
            if (countNum != null && countNum.length() > 0)
            {
                qty = Double.parseDouble(countNum);
            }
            GoodsInfos.put("Qty", qty);

            GoodsInfos.put("DGoodsName", goodsName);
            GoodsInfos.put("GoodsCode", "");
            // PackID carries the package name text, not a numeric ID.
            GoodsInfos.put("PackID", getPackageName());
            detailsArr.put(GoodsInfos);
            jsonObject.put("EditTablesDatas", detailsArr);
            jsonObject.put("SummonsNo", "");
            jsonObject.put("GdCode", getPreCode());

            // Looked up by name in neptInfos; an unknown or empty branch sends an empty ID.
            jsonObject.put("ArrFallNetID",
                    getBranchNeptId(neptInfos, branchAddress));
            jsonObject.put("SenderName", "");
            jsonObject.put("SenderTel", shipperTel);
            jsonObject.put("SenderAddress", shipperAddr);
            jsonObject.put("RecipientName", "");
            jsonObject.put("RecipientTel", consigneeTel);
            jsonObject.put("RecipientAddress", consigneeAddr);
            jsonObject.put("GetCustomer", "");
            jsonObject.put("GTruck", "");

            jsonObject.put("BackBillRequirement", getReceiptRemarks());
            jsonObject.put("Summary", "");
            jsonObject.put("Comment", getRemarks());
            jsonObject.put("Department", "");
            jsonObject.put("ID", "");
            // getOrderID returns the field unchanged, so a null orderID leaves OrderID out of the
            // JSON, as with SenderIDCard.
            jsonObject.put("OrderID", getOrderID());
            jsonObject.put("DNetID", "");
            jsonObject.put("ANetID", "");
            jsonObject.put("Receiver", "");
            jsonObject.put("Sender", "");
            jsonObject.put("Driver", "");
            jsonObject.put("bankname", getBank());
            jsonObject.put("countname", getAccountName());
            jsonObject.put("account", getBankAccount());

            return jsonObject.toString();
        }
        catch (Exception exception)
        {
            // Parse failures and JSON errors all land here; the trace is printed and the method
            // falls through to return an empty string.
            exception.printStackTrace();
        }
        return "";

    } 

    public int getBillID()
    {
        return BillID;
    }

    public void setBillID(int billID)
    {
        BillID = billID;
    }

    /**
     * Returns "" for null; the plain text getters below follow the same rule unless noted.
     */
    public String getServerGuid()
    {
        return null == ServerGuid ? "" : ServerGuid;
    }

    public void setServerGuid(String serverGuid)
    {
        ServerGuid = serverGuid;
    }

    public String getId()
    {
        return null == id ? "" : id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getShipperName()
    {
        return null == shipperName ? "" : shipperName;
    }

    public void setShipperName(String shipperName)
    {
        this.shipperName = shipperName;
    }

    public String getShipperTel()
    {
        return null == shipperTel ? "" : shipperTel;
    }

    public void setShipperTel(String shipperTel)
    {
        this.shipperTel = shipperTel;
    }

    public String getShipperAddr()
    {
        return null == shipperAddr ? "" : shipperAddr;
    }

    public void setShipperAddr(String shipperAddr)
    {
        this.shipperAddr = shipperAddr;
    }

    public String getConsigneeName()
    {
        return null == consigneeName ? "" : consigneeName;
    }

    public void setConsigneeName(String consigneeName)
    {
        this.consigneeName = consigneeName;
    }

    public String getConsigneeTel()
    {
        return null == consigneeTel ? "" : consigneeTel;
    }

    public void setConsigneeTel(String consigneeTel)
    {
        this.consigneeTel = consigneeTel;
    }

    public String getConsigneeAddr()
    {
        return null == consigneeAddr ? "" : consigneeAddr;
    }

    public void setConsigneeAddr(String consigneeAddr)
    {
        this.consigneeAddr = consigneeAddr;
    }

    public String getOrganizalTel()
    {
        return null == organizalTel ? "" : organizalTel;
    }

    public void setOrganizalTel(String organizalTel)
    {
        this.organizalTel = organizalTel;
    }

    public String getStartStation()
    {
        return null == startStation ? "" : startStation;
    }

    public void setStartStation(String startStation)
    {
        this.startStation = startStation;
    }

    public String getWayBillNum()
    {
        return null == wayBillNum ? "" : wayBillNum;
    }

    public void setWayBillNum(String wayBillNum)
    {
        this.wayBillNum = wayBillNum;
    }

    public String getTerminalStation()
    {
        return null == terminalStation ? "" : terminalStation;
    }

    public void setTerminalStation(String terminalStation)
    {
        this.terminalStation = terminalStation;
    }

    public String getBranchAddress()
    {
        return null == branchAddress ? "" : branchAddress;
    }

    public void setBranchAddress(String branchAddress)
    {
        this.branchAddress = branchAddress;
    }

    public String getArriveStation()
    {
        return null == arriveStation ? "" : arriveStation;
    }

    public void setArriveStation(String arriveStation)
    {
        this.arriveStation = arriveStation;
    }

    public String getCreateDate()
    {
        return null == createDate ? "" : createDate;
    }

    public void setCreateDate(String createDate)
    {
        this.createDate = createDate;
    }

    public String getEntrustNum()
    {
        return null == entrustNum ? "" : entrustNum;
    }

    public void setEntrustNum(String entrustNum)
    {
        this.entrustNum = entrustNum;
    }

    public String getOrganizationName()
    {
        return null == organizationName ? "" : organizationName;
    }

    public void setOrganizationName(String organizationName)
    {
        this.organizationName = organizationName;
    }

    public String getBranchAddrID()
    {
        return null == branchAddrID ? "" : branchAddrID;
    }

    public void setBranchAddrID(String branchAddrID)
    {
        this.branchAddrID = branchAddrID;
    }

    public String getPreCode()
    {
        return null == preCode ? "" : preCode;
    }

    public void setPreCode(String preCode)
    {
        this.preCode = preCode;
    }

    public String getGoodsName()
    {
        return null == goodsName ? "" : goodsName;
    }

    public void setGoodsName(String goodsName)
    {
        this.goodsName = goodsName;
    }

    public String getPackageName()
    {
        return null == packageName ? "" : packageName;
    }

    public void setPackageName(String packageName)
    {
        this.packageName = packageName;
    }

    public String getPerPrice()
    {
        return null == perPrice ? "" : perPrice;
    }

    public void setPerPrice(String perPrice)
    {
        this.perPrice = perPrice;
    }

    public String getAgentName()
    {
        return null == agentName ? "" : agentName;
    }

    public void setAgentName(String agentName)
    {
        this.agentName = agentName;
    }

    public String getAgentID()
    {
        return null == agentID ? "" : agentID;
    }

    public void setAgentID(String agentID)
    {
        this.agentID = agentID;
    }

    /**
     * The literal text "null" becomes "0" and a real null becomes ""; anything else, including "",
     * is returned unchanged.
     */
    public String getReceiptNum()
    {
        return "null".equals(receiptNum) ? "0" : null == receiptNum ? ""
                : receiptNum;
    }

    public void setReceiptNum(String receiptNum)
    {
        this.receiptNum = receiptNum;
    }

    public String getCountNum()
    {
        // Unlike most getters, null becomes "0" here rather than "".
        return null == countNum ? "0" : countNum;
    }

    public void setCountNum(String countNum)
    {
        this.countNum = countNum;
    }

    public String getWeight()
    {
        return null == weight ? "" : weight;
    }

    public void setWeight(String weight)
    {
        this.weight = weight;
    }

    public String getBulk()
    {
        return null == bulk ? "" : bulk;
    }

    public void setBulk(String bulk)
    {
        this.bulk = bulk;
    }

    public void setFreight_charges(String freight_charges)
    {
        this.freight_charges = freight_charges;
    }

    /**
     * The getter maps null to "", but toJson reads the field directly for TransportFee.
     */
    public String getFreight_charges()
    {
        return null == freight_charges ? "" : freight_charges;
    }

    public boolean isTakeSelf()
    {
        return isTakeSelf;
    }

    public void setTakeSelf(boolean isTakeSelf)
    {
        this.isTakeSelf = isTakeSelf;
    }

    public String getPayStyle()
    {
        return null == payStyle ? "" : payStyle;
    }

    public void setPayStyle(String payStyle)
    {
        this.payStyle = payStyle;
    }

    public String getFreight()
    {
        return null == freight ? "" : freight;
    }

    public void setFreight(String freight)
    {
        this.freight = freight;
    }

    public String getAgencyMoney()
    {
        // The text "null", "" and a real null all give "", which lets getTotaldeliveryCharge skip
        // parsing for them. The same mapping is used by getLoanFactorage, getAdvance and
        // getDeliveryCharge.
        return "null".equals(agencyMoney) || "".equals(agencyMoney) ? ""
                : null == agencyMoney ? "" : agencyMoney;
    }

    public void setAgencyMoney(String agencyMoney)
    {
        this.agencyMoney = agencyMoney;
    }

    public String getLoanFactorage()
    {
        return "null".equals(loanFactorage) || "".equals(loanFactorage) ? ""
                : null == loanFactorage ? "" : loanFactorage;
    }

    public void setLoanFactorage(String loanFactorage)
    {
        this.loanFactorage = loanFactorage;
    }

    public String getTipCharge()
    {
        // Calls equals on the field first, so the field must be non-null when this runs; "null"
        // text and "" both give "". Every charge getter written in this field-first form shares
        // that precondition.
        return tipCharge.equals("null") || tipCharge.equals("") ? ""
                : null == tipCharge ? "" : tipCharge;
    }

    public void setTipCharge(String tipCharge)
    {
        this.tipCharge = tipCharge;
    }

    public String getDeclaredCharge()
    {
        return declaredCharge.equals("null") || declaredCharge.equals("") ? ""
                : null == declaredCharge ? "" : declaredCharge;
    }

    public void setDeclaredCharge(String declaredCharge)
    {
        this.declaredCharge = declaredCharge;
    }

    public String getAdvance()
    {
        return "null".equals(advance) || "".equals(advance) ? "" : null == advance ? "" : advance;
    }

    public void setAdvance(String advance)
    {
        this.advance = advance;
    }

    public String getPremium()
    {
        return premium.equals("null") || premium.equals("") ? "" : null == premium ? "" : premium;
    }

    public void setPremium(String premium)
    {
        this.premium = premium;
    }

    public String getReceiptCharge()
    {
        return receiptCharge.equals("null") || receiptCharge.equals("") ? ""
                : null == receiptCharge ? "" : receiptCharge;
    }

    public void setReceiptCharge(String receiptCharge)
    {
        this.receiptCharge = receiptCharge;
    }

    public String getHandlingCharge()
    {
        return handlingCharge.equals("null") || handlingCharge.equals("") ? ""
                : null == handlingCharge ? "" : handlingCharge;
    }

    public void setHandlingCharge(String handlingCharge)
    {
        this.handlingCharge = handlingCharge;
    }

    public String getStairsCharge()
    {
        return stairsCharge.equals("null") || stairsCharge.equals("") ? ""
                : null == stairsCharge ? "" : stairsCharge;
    }

    public void setStairsCharge(String stairsCharge)
    {
        this.stairsCharge = stairsCharge;
    }

    public String getPackageCharge()
    {
        return packageCharge.equals("null") || packageCharge.equals("") ? ""
                : null == packageCharge ? "" : packageCharge;
    }

    public void setPackageCharge(String packageCharge)
    {
        this.packageCharge = packageCharge;
    }

    public String getTransferCharge()
    {
        return transferCharge.equals("null") || transferCharge.equals("") ? ""
                : null == transferCharge ? "" : transferCharge;
    }

    public void setTransferCharge(String transferCharge)
    {
        this.transferCharge = transferCharge;
    }

    public String getOtherCharge()
    {
        // Here "null" and "" give "0" rather than "", so the result parses as a number where ""
        // would not.
        return otherCharge.equals("null") || otherCharge.equals("") ? "0"
                : null == otherCharge ? "0" : otherCharge;
    }

    public void setOtherCharge(String otherCharge)
    {
        this.otherCharge = otherCharge;
    }

    public String getReturnCharge()
    {
        return returnCharge.equals("null") || returnCharge.equals("") ? ""
                : null == returnCharge ? "" : returnCharge;
    }

    public void setReturnCharge(String returnCharge)
    {
        this.returnCharge = returnCharge;
    }

    public String getNotReturnCharge()
    {
        return notReturnCharge.equals("null") || notReturnCharge.equals("") ? ""
                : null == notReturnCharge ? "" : notReturnCharge;
    }

    public void setNotReturnCharge(String notReturnCharge)
    {
        this.notReturnCharge = notReturnCharge;
    }

    public String getCashPaymentCharge()
    {
        return cashPaymentCharge.equals("null") || cashPaymentCharge.equals("") ? ""
                : null == cashPaymentCharge ? "" : cashPaymentCharge;
    }

    public void setCashPaymentCharge(String cashPaymentCharge)
    {
        this.cashPaymentCharge = cashPaymentCharge;
    }

    public String getDeliveryCharge()
    {
        return "null".equals(deliveryCharge) || "".equals(deliveryCharge) ? ""
                : null == deliveryCharge ? "" : deliveryCharge;
    }

    public void setDeliveryCharge(String deliveryCharge)
    {
        this.deliveryCharge = deliveryCharge;
    }

    public String getArrearsCharge()
    {
        // Same mapping as getOtherCharge: "null" and "" give "0".
        return arrearsCharge.equals("null") || arrearsCharge.equals("") ? "0"
                : null == arrearsCharge ? "0" : arrearsCharge;
    }

    public void setArrearsCharge(String arrearsCharge)
    {
        this.arrearsCharge = arrearsCharge;
    }

    public String getBackCharge()
    {
        return backCharge.equals("null") || backCharge.equals("") ? ""
                : null == backCharge ? "" : backCharge;
    }

    public void setBackCharge(String backCharge)
    {
        this.backCharge = backCharge;
    }

    public String getMouthlyCharge()
    {
        // Only the text "null" maps to "0"; an empty value comes back as "", which does not parse
        // as a number.
        return mouthlyCharge.equals("null") ? "0"
                : null == mouthlyCharge ? "0" : mouthlyCharge;
    }

    public void setMouthlyCharge(String mouthlyCharge)
    {
        this.mouthlyCharge = mouthlyCharge;
    }

    public String getSwipingCardCharge()
    {
        // Same mapping as getMouthlyCharge, so "" passes through unchanged.
        return swipingCardCharge.equals("null") ? "0"
                : null == swipingCardCharge ? "0" : swipingCardCharge;
    }

    public void setSwipingCardCharge(String swipingCardCharge)
    {
        this.swipingCardCharge = swipingCardCharge;
    }

    public String getLoanCharge()
    {
        // Uses "null".equals, so a null field is handled: "null" text and null give "", while ""
        // passes through.
        return "null".equals(loanCharge) ? ""
                : null == loanCharge ? "" : loanCharge;
    }

    public void setLoanCharge(String loanCharge)
    {
        this.loanCharge = loanCharge;
    }

    public String getSfl()
    {
        // sfl starts as "" and is returned as ""; only "null" text maps to "0". equals is called
        // on the field first, so it must be non-null.
        return sfl.equals("null") ? "0" : null == sfl ? "0" : sfl;
    }

    public void setSfl(String sfl)
    {
        this.sfl = sfl;
    }

    public String getOrderID()
    {
        // Returned raw, so it may be null after a NULL column.
        return orderID;
    }

    public void setOrderID(String orderID)
    {
        this.orderID = orderID;
    }

    public String getRemarks()
    {
        return null == remarks ? "" : remarks;
    }

    public void setRemarks(String remarks)
    {
        this.remarks = remarks;
    }

    public String getNetDeptTel()
    {
        return null == netDeptTel ? "" : netDeptTel;
    }

    public void setNetDeptTel(String netDeptTel)
    {
        this.netDeptTel = netDeptTel;
    }

    public int getUploadStatus()
    {
        // Read from the UploadStatus column; toJson neither reads nor changes it.
        return uploadStatus;
    }

    public void setUploadStatus(int uploadStatus)
    {
        this.uploadStatus = uploadStatus;
    }

    public int getPrintCount()
    {
        // Read from the PrintCount column; toJson does not read it.
        return printCount;
    }

    public void setPrintCount(int printCount)
    {
        this.printCount = printCount;
    }

    public int getFrequency()
    {
        // Starts at 1; toJson sends it as Frequency.
        return frequency;
    }

    public void setFrequency(int frequency)
    {
        this.frequency = frequency;
    }

    public String getTotal()
    {
        return null == total ? "" : total;
    }

    public void setTotal(String total)
    {
        this.total = total;
    }

    public String getReceiptRemarks()
    {
        return null == receiptRemarks ? "" : receiptRemarks;
    }

    public void setReceiptRemarks(String receiptRemarks)
    {
        this.receiptRemarks = receiptRemarks;
    }

    public String getSendModeName()
    {
        return null == sendModeName ? "" : sendModeName;
    }

    public void setSendModeName(String sendModeName)
    {
        this.sendModeName = sendModeName;
    }

}
