/*
 * Carries one waybill complaint, along with a copy of the waybill's own details, between Android
 * components through Parcel. The first group of fields describes the complaint and how it was
 * handled; the group after the separator repeats waybill data such as route, parties, quantities
 * and fees, many under the same names as in ComplaintCompactInfo. writeToParcel writes all 40
 * fields as strings in declaration order, and the Parcel constructor reads them back in that same
 * order, with CREATOR linking the constructor to the framework. A Parcel stores values by position
 * only, so the write and read sequences must stay identical.
 */
package com.weltavex.base.data;

import android.os.Parcel;
import android.os.Parcelable;

/*
运单投诉实体类
 */
public class ComplaintInfo implements Parcelable {

    /**
     * First string written to and read from a Parcel; its position in both sequences must not
     * move.
     */
    private String ID;
    private String CompactCode;//运单编号
    private String ComplaintName;//投诉人
    private String ComplaintTel;//投诉人电话
    private String ComplaintType;//投诉类型
    private String NumberGoods;//货物数量
    private String CargoGoods;//货物名称
    private String ComplaintContent;//投诉内容
    private String Principal;//处理责任方
    private String PrincipalID;//处理责任方ID
    private String HandingSuggestion;//处理建议
    private String ProcessDate;//处理日期
    private String DealPerson;//投诉处理人
    private String PhotoUrls;//照片url（照片名+“;”号的形式）
    private String NetDeptID;//创建投诉的网点ID
    private String Status;//0为已处理，1为未处理，2为处理中
    /**
     * Stored alongside CompactCode; this class does not derive either from the other or keep them
     * consistent.
     */
    private String CompactId;
    private String IHRUC;//扩展信息字段IHRUC-000100为分单
    /**
     * Kept as raw text; converting it to a date or sorting by time is done by callers.
     */
    private String ComplaintDateTicks;//投诉时间
    private String NetDeptName;//创建投诉的网点名称

    /***********************************************************************/
    private String BillDateTicks;//单据创建日期
    /**
     * The waybill block is written after all the complaint fields, so a field added here needs a
     * matching writeString and readString at the same spot in both sequences.
     */
    private String CompactNetDeptName;//开单网点名称
    private String PrincipalCompact;//开单责任方
    private String BeginAdd;//起运地名称
    private String EndAdd;//到达地名称
    private String SenderUnit;//发货单位
    private String SenderName;//发货人
    private String SenderTel;//发货人电话
    private String RecipientUnit;//收货单位
    private String RecipientName;//收货人
    private String RecipientTel;//收货人电话
    /**
     * Counts, weights, volumes and money values are all text, which keeps parceling to one
     * writeString per field but leaves parsing to callers.
     */
    private String Qty;//件数
    private String Weight;//重量
    private String Volume;//体积
    private String PackName;//包装
    private String PayModeName;//付款方式
    private String TransportFee;//运费
    private String InsuranceFee;//保险费
    private String InsurancePrice;//保险金额
    private String GoodsName;//货物名


    /**
     * Rebuilds an instance by reading 40 strings in exactly the order writeToParcel wrote them.
     * Parcel keeps no field names, so a read out of step shifts every later value; for example,
     * reading Weight before Qty would put the weight into Qty and the piece count into Weight.
     * This is the only constructor declared.
     */
    protected ComplaintInfo(Parcel in) {
        // A null written by writeString comes back as null from readString, so unset fields
        // survive the trip as null.
        ID = in.readString();
        CompactCode = in.readString();
        ComplaintName = in.readString();
        ComplaintTel = in.readString();
        ComplaintType = in.readString();
        NumberGoods = in.readString();
        CargoGoods = in.readString();
        ComplaintContent = in.readString();
        Principal = in.readString();
        PrincipalID = in.readString();
        HandingSuggestion = in.readString();
        ProcessDate = in.readString();
        DealPerson = in.readString();
        PhotoUrls = in.readString();
        NetDeptID = in.readString();
        Status = in.readString();
        CompactId = in.readString();
        IHRUC = in.readString();
        ComplaintDateTicks = in.readString();
        NetDeptName = in.readString();
        // Start of the waybill block: the 21st read, matching the 21st write in writeToParcel.
        BillDateTicks = in.readString();
        CompactNetDeptName = in.readString();
        PrincipalCompact = in.readString();
        BeginAdd = in.readString();
        EndAdd = in.readString();
        SenderUnit = in.readString();
        SenderName = in.readString();
        SenderTel = in.readString();
        RecipientUnit = in.readString();
        RecipientName = in.readString();
        RecipientTel = in.readString();
        Qty = in.readString();
        Weight = in.readString();
        Volume = in.readString();
        PackName = in.readString();
        PayModeName = in.readString();
        TransportFee = in.readString();
        InsuranceFee = in.readString();
        InsurancePrice = in.readString();
        // Final read, matching the final writeString, so the Parcel position ends just past this
        // object's data.
        GoodsName = in.readString();
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getCompactCode() {
        return CompactCode;
    }

    public void setCompactCode(String CompactCode) {
        this.CompactCode = CompactCode;
    }

    public String getComplaintName() {
        return ComplaintName;
    }

    public void setComplaintName(String ComplaintName) {
        this.ComplaintName = ComplaintName;
    }

    public String getComplaintTel() {
        return ComplaintTel;
    }

    public void setComplaintTel(String ComplaintTel) {
        this.ComplaintTel = ComplaintTel;
    }

    public String getComplaintType() {
        return ComplaintType;
    }

    public void setComplaintType(String ComplaintType) {
        this.ComplaintType = ComplaintType;
    }

    public String getNumberGoods() {
        return NumberGoods;
    }

    public void setNumberGoods(String NumberGoods) {
        this.NumberGoods = NumberGoods;
    }

    public String getCargoGoods() {
        return CargoGoods;
    }

    public void setCargoGoods(String CargoGoods) {
        this.CargoGoods = CargoGoods;
    }

    public String getComplaintContent() {
        return ComplaintContent;
    }

    public void setComplaintContent(String ComplaintContent) {
        this.ComplaintContent = ComplaintContent;
    }

    public String getPrincipal() {
        return Principal;
    }

    public void setPrincipal(String Principal) {
        this.Principal = Principal;
    }

    public String getPrincipalID() {
        return PrincipalID;
    }

    public void setPrincipalID(String PrincipalID) {
        this.PrincipalID = PrincipalID;
    }

    public String getHandingSuggestion() {
        return HandingSuggestion;
    }

    public void setHandingSuggestion(String HandingSuggestion) {
        this.HandingSuggestion = HandingSuggestion;
    }

    public String getProcessDate() {
        return ProcessDate;
    }

    public void setProcessDate(String ProcessDate) {
        this.ProcessDate = ProcessDate;
    }

    public String getDealPerson() {
        return DealPerson;
    }

    public void setDealPerson(String DealPerson) {
        this.DealPerson = DealPerson;
    }

    public String getPhotoUrls() {
        return PhotoUrls;
    }

    public void setPhotoUrls(String PhotoUrls) {
        this.PhotoUrls = PhotoUrls;
    }

    public String getNetDeptID() {
        return NetDeptID;
    }

    public void setNetDeptID(String NetDeptID) {
        this.NetDeptID = NetDeptID;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public String getCompactId() {
        return CompactId;
    }

    public void setCompactId(String CompactId) {
        this.CompactId = CompactId;
    }

    public String getIHRUC() {
        return IHRUC;
    }

    public void setIHRUC(String IHRUC) {
        this.IHRUC = IHRUC;
    }

    public String getComplaintDateTicks() {
        return ComplaintDateTicks;
    }

    public void setComplaintDateTicks(String ComplaintDateTicks) {
        this.ComplaintDateTicks = ComplaintDateTicks;
    }

    public String getNetDeptName() {
        return NetDeptName;
    }

    public void setNetDeptName(String NetDeptName) {
        this.NetDeptName = NetDeptName;
    }

    public String getBillDateTicks() {
        return BillDateTicks;
    }

    public void setBillDateTicks(String BillDateTicks) {
        this.BillDateTicks = BillDateTicks;
    }

    public String getCompactNetDeptName() {
        return CompactNetDeptName;
    }

    public void setCompactNetDeptName(String CompactNetDeptName) {
        this.CompactNetDeptName = CompactNetDeptName;
    }

    public String getPrincipalCompact() {
        return PrincipalCompact;
    }

    public void setPrincipalCompact(String PrincipalCompact) {
        this.PrincipalCompact = PrincipalCompact;
    }

    public String getBeginAdd() {
        return BeginAdd;
    }

    public void setBeginAdd(String BeginAdd) {
        this.BeginAdd = BeginAdd;
    }

    public String getEndAdd() {
        return EndAdd;
    }

    public void setEndAdd(String EndAdd) {
        this.EndAdd = EndAdd;
    }

    public String getSenderUnit() {
        return SenderUnit;
    }

    public void setSenderUnit(String SenderUnit) {
        this.SenderUnit = SenderUnit;
    }

    public String getSenderName() {
        return SenderName;
    }

    public void setSenderName(String SenderName) {
        this.SenderName = SenderName;
    }

    public String getSenderTel() {
        return SenderTel;
    }

    public void setSenderTel(String SenderTel) {
        this.SenderTel = SenderTel;
    }

    public String getRecipientUnit() {
        return RecipientUnit;
    }

    public void setRecipientUnit(String RecipientUnit) {
        this.RecipientUnit = RecipientUnit;
    }

    public String getRecipientName() {
        return RecipientName;
    }

    public void setRecipientName(String RecipientName) {
        this.RecipientName = RecipientName;
    }

    public String getRecipientTel() {
        return RecipientTel;
    }

    public void setRecipientTel(String RecipientTel) {
        this.RecipientTel = RecipientTel;
    }

    public String getQty() {
        return Qty;
    }

    public void setQty(String Qty) {
        this.Qty = Qty;
    }

    public String getWeight() {
        return Weight;
    }

    public void setWeight(String Weight) {
        this.Weight = Weight;
    }

    public String getVolume() {
        return Volume;
    }

    public void setVolume(String Volume) {
        this.Volume = Volume;
    }

    public String getPackName() {
        return PackName;
    }

    public void setPackName(String PackName) {
        this.PackName = PackName;
    }

    public String getPayModeName() {
        return PayModeName;
    }

    public void setPayModeName(String PayModeName) {
        this.PayModeName = PayModeName;
    }

    public String getTransportFee() {
        return TransportFee;
    }

    public void setTransportFee(String TransportFee) {
        this.TransportFee = TransportFee;
    }

    public String getInsuranceFee() {
        return InsuranceFee;
    }

    public void setInsuranceFee(String InsuranceFee) {
        this.InsuranceFee = InsuranceFee;
    }

    public String getInsurancePrice() {
        return InsurancePrice;
    }

    public void setInsurancePrice(String InsurancePrice) {
        this.InsurancePrice = InsurancePrice;
    }

    public String getGoodsName() {
        return GoodsName;
    }

    /**
     * The parameter differs from the field only by case, so the plain assignment targets the
     * field.
     */
    public void setGoodsName(String goodsName) {
        GoodsName = goodsName;
    }

    /**
     * Returns 0 because the object holds only strings and no file descriptors, so it needs no
     * special content flags.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field with writeString in the order the constructor reads them; flags is not
     * used, since nothing here depends on how the object is being written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ID);
        dest.writeString(CompactCode);
        dest.writeString(ComplaintName);
        dest.writeString(ComplaintTel);
        dest.writeString(ComplaintType);
        dest.writeString(NumberGoods);
        dest.writeString(CargoGoods);
        dest.writeString(ComplaintContent);
        dest.writeString(Principal);
        dest.writeString(PrincipalID);
        dest.writeString(HandingSuggestion);
        dest.writeString(ProcessDate);
        dest.writeString(DealPerson);
        dest.writeString(PhotoUrls);
        dest.writeString(NetDeptID);
        dest.writeString(Status);
        dest.writeString(CompactId);
        dest.writeString(IHRUC);
        dest.writeString(ComplaintDateTicks);
        dest.writeString(NetDeptName);
        // The waybill block begins here, at the same position where the constructor starts reading
        // BillDateTicks.
        dest.writeString(BillDateTicks);
        dest.writeString(CompactNetDeptName);
        dest.writeString(PrincipalCompact);
        dest.writeString(BeginAdd);
        dest.writeString(EndAdd);
        dest.writeString(SenderUnit);
        dest.writeString(SenderName);
        dest.writeString(SenderTel);
        dest.writeString(RecipientUnit);
        dest.writeString(RecipientName);
        dest.writeString(RecipientTel);
        dest.writeString(Qty);
        dest.writeString(Weight);
        dest.writeString(Volume);
        dest.writeString(PackName);
        dest.writeString(PayModeName);
        dest.writeString(TransportFee);
        dest.writeString(InsuranceFee);
        dest.writeString(InsurancePrice);
        // Must stay the last write as long as GoodsName is the last read.
        dest.writeString(GoodsName);
    }

    /**
     * Required by Parcelable: the framework reads this static field to turn Parcel data back into
     * ComplaintInfo objects and to allocate typed arrays.
     */
    public static final Creator<ComplaintInfo> CREATOR = new Creator<ComplaintInfo>() {
        @Override
        public ComplaintInfo createFromParcel(Parcel in) {
            // Delegates to the protected constructor, which this anonymous class can reach because
            // it is nested inside ComplaintInfo.
            return new ComplaintInfo(in);
        }

        @Override
        public ComplaintInfo[] newArray(int size) {
            // Allocates an array of the requested size filled with nulls; the framework fills the
            // slots itself.
            return new ComplaintInfo[size];
        }
    };
}
