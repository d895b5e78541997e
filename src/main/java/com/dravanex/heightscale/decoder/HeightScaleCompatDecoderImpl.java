/*
 * Decodes packets from a height-and-weight scale and answers them, branching on the first byte in
 * decodeData and writing replies through callBack.onWriteScaleData. The version packet (22)
 * records the supported units and features and sends the unit, voice and user-mode config. The
 * config result (24) schedules a time sync, and packet 33 then either starts Wi‑Fi setup or
 * requests stored records. Wi‑Fi, server, firmware and QR-code data are split into chunk lists up
 * front and sent one chunk per acknowledgement, with wifiPacketNum, serverNum and qrCodeSendNum as
 * cursors that must be reset before a new sequence. Live measurements (17), two-part stored
 * records (38) and numbered barcode fragments (36) are decoded, buffered or reassembled, and
 * delays and retries run as runnables on the inherited handler over the same fields.
 */
package com.dravanex.heightscale.decoder;

import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.RequiresApi;

import com.dravanex.heightscale.constant.StorageMeaMode;
import com.dravanex.heightscale.constant.UserMode;
import com.dravanex.heightscale.constant.WorkMode;
import com.dravanex.heightscale.model.CompatHeightScaleConfigResult;
import com.dravanex.heightscale.model.HeightModeStatus;
import com.dravanex.heightscale.model.HeightScaleWiFIInfo;
import com.dravanex.qnble.constant.LengthEnum;
import com.dravanex.qnble.constant.WeightUnitEnum;
import com.dravanex.scale.config.RealScaleInfoListener;
import com.dravanex.scale.config.RealScaleInfoManager;
import com.dravanex.scale.config.ScaleConfigManager;
import com.dravanex.scale.decoder.CmdBuilder;
import com.dravanex.scale.decoder.MeasureDecoder;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleScaleConfig;
import com.dravanex.scale.model.BleScaleData;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleInfo;
import com.dravanex.scale.model.ScaleMeasuredBean;
import com.dravanex.scale.utils.ConvertUtils;
import com.dravanex.utils.QNHeightScaleLogger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

public class HeightScaleCompatDecoderImpl extends MeasureDecoder implements HeightScaleDecoder {

    /**
     * Wi‑Fi name chunks (the Base64 of the name, as ASCII) and password chunks, set by
     * sendWIFIInfo and walked by wifiPacketNum; while either is null, the acknowledgement cases 99
     * and 103 ignore packets.
     */
    private ArrayList<byte[]> mWIFINameList;
    private ArrayList<byte[]> mWIFISecretList;
    /**
     * Server and firmware URL chunks; both are walked by the single serverNum cursor, which is
     * reset to 0 between the two lists.
     */
    private ArrayList<byte[]> serverUrlList;
    private ArrayList<byte[]> fotaUrlList;
    /**
     * QR-code URL chunks from sendQrCodeUrl, walked by qrCodeSendNum and cleared once the scale
     * confirms the last chunk.
     */
    private ArrayList<byte[]> mQrCodeList;
    /**
     * Barcode fragments in arrival order; fragment number 1 clears the queue, so a new barcode
     * never joins leftover fragments.
     */
    private final ConcurrentLinkedQueue<byte[]> barCodeList;
    /**
     * Read from byte 2 of packet 18 and echoed in the config, time-sync, stored-data and
     * lock-confirm commands.
     */
    private int scaleType;
    /**
     * One-based count of chunks already sent from the current Wi‑Fi list, which is also the
     * sequence number of the last chunk written.
     */
    private int wifiPacketNum;
    private final ArrayList<Byte> mSupportWeightUnitList;
    private final ArrayList<Byte> mSupportHeightUnitList;
    private final ArrayList<Byte> mSupportVoiceList;
    private boolean isSupportSwitchUserMode;
    private boolean isSupportBattery;
    /**
     * Divisor passed to convertWeight: 100 by default and when bit 0 of byte 8 in packet 22 is
     * set, 10 when it is clear.
     */
    private double weightRatio;
    /**
     * Latest live height, taken as raw × 0.1, so a raw value of 1705 becomes 170.5.
     */
    private double height;
    private long currentTime;
    private boolean isSupportBarcodeGun;
    private boolean isSupportUsb2RS232;
    /**
     * Flags that make onStartInteracting and status 5 fire at most once per decoder.
     */
    private boolean hasSendStartInteracting;
    private boolean hasSendStartMeasure;
    /**
     * Key text sent as ASCII in command 114 after the last firmware URL chunk.
     */
    private String encryptionKey;
    /**
     * Fixed to false and reported through isHeartRateScale during packet 22.
     */
    private final boolean isSupportHeart;

    /**
     * Weight and wall-clock time of the most recent live-weight packet.
     */
    private double lastRealTimeWeight;
    private long lastRealTimeWeightTime;

    /**
     * 单次存储测量拆分发送的数据包
     */
    private final ConcurrentLinkedQueue<byte[]> storeDatas;
    /**
     * Decoded stored records waiting to be handed over together by checkIfCouldSendStoreList.
     */
    private final CopyOnWriteArrayList<ScaleMeasuredBean> storeList;
    /**
     * Record count from bytes 9–10 of packet 22. The record whose user field equals this count
     * triggers delivery, and a count of 0 stops packet 33 from requesting stored data.
     */
    private int storeCount;
    protected HeightScaleDecoderCallBack callBack;
    private static final long INTERVAL_MILLS = 400;
    /**
     * Remaining sends of the Wi‑Fi start command. Starting at 3, startWifiRunnable writes at 0,
     * 400 and 800 ms, and posts status 21 on its fourth run at 1200 ms unless packet 97 removes it
     * first.
     */
    private int intervalNum;
    /**
     * One-based cursor shared by the server and firmware URL lists.
     */
    private int serverNum;
    private int qrCodeSendNum;
    /**
     * Scale description handed to the RealScaleInfoListener; the MAC and versions are filled in
     * when packet 22 arrives.
     */
    private final ScaleInfo mScaleInfo;



    /**
     * Self-reposting retry loop. Each pass zeroes wifiPacketNum, so the first name chunk goes out
     * once the scale accepts.
     */
    private final Runnable startWifiRunnable;
    /**
     * Posted 3 s after a QR start command and removed as soon as packet 127 arrives.
     */
    private final Runnable qrCodeOvertimeRunnable;


    /**
     * Only sets up state; nothing is written to the scale until a packet arrives or a send method
     * is called.
     */
    public HeightScaleCompatDecoderImpl(BleScale bleScale, BleUser bleUser, HeightScaleDecoderCallBack callBack) {
        super(bleScale, bleUser, callBack);

        isSupportHeart = false;
        weightRatio = 100;
        hasSendStartInteracting = false;
        currentTime = 0L;
        mSupportWeightUnitList = new ArrayList<>();
        mSupportHeightUnitList = new ArrayList<>();
        mSupportVoiceList = new ArrayList<>();
        barCodeList = new ConcurrentLinkedQueue<>();
        storeDatas = new ConcurrentLinkedQueue<>();
        storeList = new CopyOnWriteArrayList<>();
        startWifiRunnable = new Runnable() {
            @Override
            public void run() {
                if (intervalNum <= 0) {
                    postStatus(21);
                    return;
                }
                wifiPacketNum = 0;
                // Command 96 carries the number of name chunks.
                byte[] startDiscoverCmd = CmdBuilder.buildCmd(96, mWIFINameList.size());
                callBack.onWriteScaleData(null, startDiscoverCmd);
                intervalNum--;
                handler.postDelayed(startWifiRunnable, INTERVAL_MILLS);
            }
        };
        qrCodeOvertimeRunnable = new Runnable() {
            @Override
            public void run() {
                // 二维码发送超时
                postStatus(38);
            }
        };
        // Three start attempts before failure; sendWIFIInfo and packet 97 repeat the same reset.
        intervalNum = 3;
        serverNum = 0;
        qrCodeSendNum = 0;
        this.callBack = callBack;

        mScaleInfo = new ScaleInfo();
        mScaleInfo.setScaleCategory(bleScale.getScaleCategory());
        mScaleInfo.setScaleUnit(ScaleConfigManager.getInstance().getScaleConfig().getScaleUnit());
    }

    /**
     * Sends the next URL chunk as command 106 for type 0 (server) or 112 for any other type
     * (firmware), numbered by the pre-incremented serverNum. Past the end of the list it returns
     * silently. Example: a three-chunk list yields chunks numbered 1, 2 and 3 over three calls,
     * and a fourth call writes nothing.
     */
    private void buildServerCmd(int type) {
        ArrayList<byte[]> packets;
        int cmd;
        if (type == 0) {
            packets = serverUrlList;
            cmd = 106;
        } else {
            packets = fotaUrlList;
            cmd = 112;
        }
        if (packets == null || packets.isEmpty() || serverNum > packets.size() - 1) {
            return;
        }
        int[] temp = ConvertUtils.bytes2Ints(packets.get(serverNum));
        byte[] urlCmd = CmdBuilder.buildCmd(cmd, ++serverNum, temp);
        callBack.onWriteScaleData(null, urlCmd);
    }

    /**
     * Drops null input and forwards to decodeData, which also rejects empty and too-short packets.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void decode(UUID uuid, byte[] value) {
        if (value == null) {
            return;
        }
        decodeData(uuid, value);
    }

    @Override
    public void decodeData(final UUID uuid, byte[] value) {
        if (value == null || value.length == 0) {
            return;
        }
        // Each case reads only indexes below the length minPacketLength returns, or checks the
        // length itself, so short packets are dropped here instead of throwing.
        if (value.length < minPacketLength(value[0])) {
            return;
        }
        // Command bytes above 127 are negative as Java bytes, so byte 0x81 matches case -127.
        switch (value[0]) {
            case 18:
                scaleType = ConvertUtils.byte2Int(value[2]);
                // Packet 18 is answered with command 21 carrying scaleType, 1 and a byte built
                // from entries 0 and 5 of the colon-free MAC split into characters. Each digit is
                // doubled plus one and the two results are ANDed. Example: digits A and 3 give 21
                // & 7 = 5.
                String[] valueStr = mScale.getMac().replace(":", "").split("");
                int s = Integer.parseInt(valueStr[5], 16) << 1 | 1;
                int j = (byte) ((Integer.parseInt(valueStr[0], 16) << 1 | 1) & s);
                int k = ConvertUtils.byte2Int((byte) j);
                byte[] setAccuracyCmd = ConvertUtils.cmdWithCntCheckSum(21, scaleType, 1, k);
                callBack.onWriteScaleData(uuid, setAccuracyCmd);
                break;
            case 22:
                // Status 5 is posted on the first version packet, and only while measureStatus is
                // 1.
                if (!hasSendStartMeasure && measureStatus == 1) {
                    hasSendStartMeasure = true;
                    postStatus(5);
                }
                scaleVersion = value[3];
                bleVersion = value[4];

                mScaleInfo.setMac(mScale.getMac());
                mScaleInfo.setBleVersion(bleVersion);
                mScaleInfo.setScaleVersion(scaleVersion);
                RealScaleInfoListener listener = RealScaleInfoManager.getInstance().getRealScaleInfoListener();
                if (null != listener) {
                    listener.onScaleInfo(mScaleInfo);
                }
                // Bits 0–3 of byte 5 (weight units), bits 0–3 of byte 6 (height units) and bits
                // 0–1 of byte 7 (voice) are appended as single-bit masks. The lists are never
                // cleared, so a repeated packet adds duplicates, which the contains checks ignore.
                if ((value[5] & 0x01) == 0x01) {
                    mSupportWeightUnitList.add((byte) 0x01);
                    QNHeightScaleLogger.innerD("");
                }
                if (((value[5] >> 1) & 0x01) == 0x01) {
                    mSupportWeightUnitList.add((byte) 0x02);
                    QNHeightScaleLogger.innerD("");
                }
                if (((value[5] >> 2) & 0x01) == 0x01) {
                    mSupportWeightUnitList.add((byte) 0x04);
                    QNHeightScaleLogger.innerD("");
                }
                if (((value[5] >> 3) & 0x01) == 0x01) {
                    mSupportWeightUnitList.add((byte) 0x08);
                    QNHeightScaleLogger.innerD("");
                }
                if ((value[6] & 0x01) == 0x01) {
                    mSupportHeightUnitList.add((byte) 0x01);
                    QNHeightScaleLogger.innerD("");
                }
                if (((value[6] >> 1) & 0x01) == 0x01) {
                    mSupportHeightUnitList.add((byte) 0x02);
                    QNHeightScaleLogger.innerD("");
                }
                if (((value[6] >> 2) & 0x01) == 0x01) {
                    mSupportHeightUnitList.add((byte) 0x04);
                    QNHeightScaleLogger.innerD("");
                }
                if (((value[6] >> 3) & 0x01) == 0x01) {
                    mSupportHeightUnitList.add((byte) 0x08);
                    QNHeightScaleLogger.innerD("");
                }
                if ((value[7] & 0x01) == 0x01) {
                    mSupportVoiceList.add((byte) 0x01);
                    QNHeightScaleLogger.innerD("");
                }
                if (((value[7] >> 1) & 0x01) == 0x01) {
                    mSupportVoiceList.add((byte) 0x02);
                    QNHeightScaleLogger.innerD("");
                }
                // Byte 8 is a feature bitmap: bit 0 picks the weight divisor, and bits 1–5 flag
                // battery, user-mode switching, barcode gun, USB-to-RS232 and resistance
                // encryption.
                weightRatio = ((value[8] & 0x01) == 0x01) ? 100 : 10;
                isSupportBattery = ((value[8] >> 1) & 0x01) == 0x01;
                isSupportSwitchUserMode = ((value[8] >> 2) & 0x01) == 0x01;
                isSupportBarcodeGun = ((value[8] >> 3) & 0x01) == 0x01;
                isSupportUsb2RS232 = ((value[8] >> 4) & 0x01) == 0x01;
                boolean useResistanceEncrypt = ((value[8] >> 5) & 0x01) == 0x01;
                // 是否使用加密算法
                mScale.setUseResistanceEncrypt(useResistanceEncrypt);
                storeCount = ConvertUtils.twoByte2Int(value[9], value[10]);

                QNHeightScaleLogger.innerD("" + weightRatio);
                QNHeightScaleLogger.innerD("" + isSupportBattery);
                QNHeightScaleLogger.innerD("" + isSupportSwitchUserMode);
                QNHeightScaleLogger.innerD("" + isSupportBarcodeGun);
                QNHeightScaleLogger.innerD("" + isSupportUsb2RS232);
                QNHeightScaleLogger.innerD("" + useResistanceEncrypt);
                QNHeightScaleLogger.innerD("" + storeCount);


                // 设置当前显示单位
                if (value.length >= 17) {
                    WeightUnitEnum weightUnitEnum = WeightUnitEnum.createByByte(value[14]);
                    LengthEnum lengthEnum = LengthEnum.createByByte(value[15]);
                    QNHeightScaleLogger.innerD("" + weightUnitEnum);
                    QNHeightScaleLogger.innerD("" + lengthEnum);
                    mScale.setCurShowWeightUnit(weightUnitEnum);
                    mScale.setCurShowLengthUnit(lengthEnum);
                }
                // Without a stored config each request is -1 or NO_CHANGE, so the helpers send -1
                // for weight, height and voice and NO_CHANGE's code for the user mode.
                BleScaleConfig config = ScaleConfigManager.getInstance().getScaleConfig();
                setScaleConfig(uuid, config == null ? -1 : config.getScaleUnit(),
                        config == null ? -1 : config.getHeightUnit(),
                        config == null ? -1 : config.getVoiceSet(),
                        config == null ? UserMode.NO_CHANGE : config.getUserMode());

                callBack.isHeartRateScale(isSupportHeart);

                // 读取剩余电量
                if (isSupportBattery) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            callBack.readBattery(uuid);
                        }
                    }, 100);
                } else {
                    callBack.onGetBatteryInfo(-1);
                }
                break;
            case 17: {
                // Live packet: weight at bytes 3–4, scaled by weightRatio; two resistances at
                // 7–10; heart rate at 11; BMI in tenths at 12–13, rounded to one decimal; user and
                // work mode at 15–16. Byte 14 is the phase that selects the branch below.
                double weightData = convertWeight(ConvertUtils.bytes2Int(value[3], value[4]), weightRatio);
                // 身高处理
                height = ConvertUtils.bytes2Int(value[5], value[6]) * 0.1;

                // 阻抗处理
                int resistance50 = parseResistance(value[7], value[8]);
                int resistance500 = parseResistance(value[9], value[10]);
                // 心率处理
                int heartRate = ConvertUtils.byte2Int(value[11]);

                // BMI处理
                double bmi = Double.parseDouble(ConvertUtils.splitDecimal(ConvertUtils.bytes2Int(value[12], value[13]) * 0.1, 1));
                UserMode userMode = UserMode.createUserMode(value[15]);
                WorkMode workMode = WorkMode.createWorkMode(value[16]);
                HeightModeStatus status = new HeightModeStatus(userMode, workMode, null);
                // Display units at bytes 17–18 are read only from packets of 20 bytes or more.
                if (value.length >= 20) {
                    WeightUnitEnum weightUnitEnum = WeightUnitEnum.createByByte(value[17]);
                    LengthEnum lengthEnum = LengthEnum.createByByte(value[18]);
                    mScale.setCurShowWeightUnit(weightUnitEnum);
                    mScale.setCurShowLengthUnit(lengthEnum);
                }

                if (value[14] == 0x00) {//实时体重数据
                    postStatus(6);
                    lastRealTimeWeight = weightData;
                    lastRealTimeWeightTime = System.currentTimeMillis();
                    callBack.onGetRealTimeWeight(weightData, status);
                } else if (value[14] == 0x01) {//实时身高数据
                    callBack.getRealTimeHeight(height, status);
                    postStatus(10);
                } else if (value[14] == 0x02) {//稳定体重数据
                    postStatus(7);
                    callBack.getStableWeightData(weightData, 0);
                } else if (value[14] == 0x03) {
                    postStatus(8);
                } else if (value[14] == 0x04) {//锁定数据
                    // 身高锁定之后添加锁定交互
                    byte[] confirmCmd = CmdBuilder.buildOverCmd(scaleType, 16);
                    callBack.onWriteScaleData(uuid, confirmCmd);
                    BleScaleData itemData = buildScaleData(weightData, Calendar.getInstance().getTime(), resistance50, resistance500, workMode == WorkMode.FAT);
                    itemData.setHeight(height);
                    // Height mode is 2 in fat work mode and 1 otherwise, and the same test sets
                    // the last flag passed to buildScaleData.
                    itemData.setHeightMode(workMode == WorkMode.FAT ? 2 : 1);
                    itemData.setHeartRate(heartRate);
                    // buildUser gives the bean its own BleUser copy instead of the decoder's user
                    // object.
                    ScaleMeasuredBean scaleMeasuredBean = buildMeasuredBean(itemData, buildUser());
                    // The lock confirmation is already written above, so a repeated lock while
                    // measureStatus is 9 is confirmed but not delivered again.
                    if (measureStatus == 9) {
                        return;
                    }
                    // A lock with zero height is reported as a height failure, the same as phase
                    // 5.
                    if (height > 0) {
                        postStatus(9);
                        scaleMeasuredBean.setHeightModeStatus(status);
                        scaleMeasuredBean.getData().setBmi(bmi);
                        callBack.onGetData(scaleMeasuredBean, mScale);
                    } else {
                        callBack.getRealTimeHeightFail(status);
                        postStatus(11);
                    }
                } else if (value[14] == 0x05) {//失败数据
                    callBack.getRealTimeHeightFail(status);
                    postStatus(11);
                }
                break;
            }
            case 24:
                // Each of bytes 3–6 equal to 1 means that setting was applied; the four results go
                // out in one object.
                boolean isChangeWeightUnit = value[3] == 0x01;
                boolean isChangeHeightUnit = value[4] == 0x01;
                boolean isChangeVoice = value[5] == 0x01;
                boolean isChangeUserMode = value[6] == 0x01;
                CompatHeightScaleConfigResult result = new CompatHeightScaleConfigResult();
                result.setChangeWeightUnitResult(isChangeWeightUnit);
                result.setChangeHeightUnitResult(isChangeHeightUnit);
                result.setChangeVoiceSetResult(isChangeVoice);
                result.setChangeUserModeResult(isChangeUserMode);
                callBack.onSetCompatConfigResult(result);
                // 300 ms later the clock is synced with epoch seconds packed low byte first into
                // four values. Example: 0x01020304 becomes 4, 3, 2, 1.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        currentTime = System.currentTimeMillis() / 1000;
                        int[] timeArr = new int[4];
                        for (int i = 0; i < 4; i++) {
                            timeArr[i] = (int) (currentTime >> (i * 8)) & 0xFF;
                        }
                        byte[] syncTimeCmd = CmdBuilder.buildCmd(32, scaleType, timeArr);
                        callBack.onWriteScaleData(uuid, syncTimeCmd);
                    }
                }, 300);
                break;
            case 33:
                if (!hasSendStartInteracting) {
                    hasSendStartInteracting = true;
                    callBack.onStartInteracting();
                }
                // 300 ms later, pending Wi‑Fi info takes priority over stored data; with neither,
                // nothing is sent.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mScale.getHeightScaleWiFIInfo() != null) {
                            sendWIFIInfo(mScale.getHeightScaleWiFIInfo());
                        } else if (storeCount > 0) {
                            byte[] getStoreDataCmd = CmdBuilder.buildCmd(34, scaleType);
                            callBack.onWriteScaleData(uuid, getStoreDataCmd);
                        }
                    }
                }, 300);
                break;
            case 38:
                // Stored-record part: the user field is at bytes 3–4, and 0 is ignored. The part
                // total is at byte 5, and only records split into exactly two parts are decoded.
                int userId = ConvertUtils.bytes2Int(value[3], value[4]);
                if (userId == 0) {
                    return;
                }
                // 总包序号
                int totalNum = ConvertUtils.byte2Int(value[5]);
                storeDatas.add(value);
                // 存储单次测量拆解成2次来传输
                if (totalNum == 2 && storeDatas.size() == 2) {
                    byte[] firstPacket = storeDatas.poll();
                    byte[] secondPacket = storeDatas.poll();

                    if (firstPacket != null
                            && secondPacket != null
                            && firstPacket.length >= 19
                            && secondPacket.length >= 11) {

                        // Record time is bytes 6–9 as little-endian seconds, multiplied by 1000
                        // for Date.
                        long timestamp = (((firstPacket[9] << 24) & 0xFF000000)
                                + ((firstPacket[8] << 16) & 0xFF0000)
                                + ((firstPacket[7] << 8) & 0xFF00)
                                + (firstPacket[6] & 0xFF)) * 1000L;
                        // Part one carries weight (10–11), height in tenths (12–13) and
                        // resistances (14–17). Part two carries heart rate (6), BMI in tenths
                        // (7–8) and a mode byte (9), which is used both as the height mode and for
                        // StorageMeaMode.
                        double weightData = convertWeight(ConvertUtils.bytes2Int(firstPacket[10], firstPacket[11]), weightRatio);
                        // 身高处理
                        double height = ConvertUtils.bytes2Int(firstPacket[12], firstPacket[13]) * 0.1;

                        // 阻抗处理
                        int resistance50 = parseResistance(firstPacket[14], firstPacket[15]);
                        int resistance500 = parseResistance(firstPacket[16], firstPacket[17]);
                        // 心率
                        int heartRate = ConvertUtils.byte2Int(secondPacket[6]);
                        // BMI处理
                        double bmi = Double.parseDouble(ConvertUtils.splitDecimal(ConvertUtils.bytes2Int(secondPacket[7], secondPacket[8]) * 0.1, 1));
                        // Stored records pass false as the last flag and use the decoder's user
                        // directly, unlike live locks.
                        BleScaleData bleScaleData = buildScaleData(weightData, new Date(timestamp), resistance50, resistance500, false);
                        bleScaleData.setHeight(height);
                        bleScaleData.setHeightMode(secondPacket[9]);
                        bleScaleData.setHeartRate(heartRate);
                        ScaleMeasuredBean bean = buildMeasuredBean(bleScaleData, user);
                        bean.getData().setBmi(bmi);
                        StorageMeaMode storageMeaMode = StorageMeaMode.createStorageMeaMode(secondPacket[9]);
                        bean.setHeightModeStatus(new HeightModeStatus(null, null, storageMeaMode));
                        storeList.add(bean);

                        // 收到最后一条后回调存储数据
                        if (userId == storeCount) {
                            checkIfCouldSendStoreList();
                        }
                    } else {
                        QNHeightScaleLogger.innerD("");
                    }
                } else {
                    // Parts that do not complete a two-part pair pile up until a third arrives,
                    // and then the whole queue is dropped.
                    if (storeDatas.size() > 2) {
                        QNHeightScaleLogger.innerD("");
                        storeDatas.clear();
                    }
                }
                break;
            case 97:
                // Answer to the start command: it stops the retry loop and restores the attempts.
                // On acceptance it sends name chunk 1, which works because the runnable zeroed
                // wifiPacketNum; a refusal posts 21.
                intervalNum = 3;
                handler.removeCallbacks(startWifiRunnable);
                if (value[2] == 1) {
                    buildWIFICmd(true);
                } else {
                    postStatus(21);
                }
                break;
            case 101:
                // Answer to command 100: acceptance starts the password chunks, whose cursor case
                // 99 zeroed.
                if (value[2] == 1) {
                    buildWIFICmd(false);
                } else {
                    postStatus(21);
                }
                break;
            case 99:
                // Acknowledgement of a name chunk. After the last one, command 100 announces the
                // password chunk count and the cursor restarts; otherwise the next name chunk goes
                // out. Example: with two chunks, the ack after chunk 1 sends chunk 2, and the ack
                // after chunk 2 sends command 100.
                if (mWIFINameList == null || wifiPacketNum == 0) {
                    return;
                }
                if (wifiPacketNum == mWIFINameList.size()) {
                    if (mWIFISecretList == null) {
                        postStatus(21);
                        return;
                    }
                    wifiPacketNum = 0;
                    byte[] sendSecretCmd = CmdBuilder.buildCmd(100, mWIFISecretList.size());
                    callBack.onWriteScaleData(uuid, sendSecretCmd);
                    return;
                }
                buildWIFICmd(true);
                break;
            case 103:
                // Acknowledgement of a password chunk. Once the cursor reaches or passes the list
                // size, status 30 is posted and serverNum is reset. With no password, the single
                // empty command 102 leaves the cursor at 1, past size 0, so the first ack ends
                // this stage.
                if (mWIFISecretList == null || wifiPacketNum == 0) {
                    return;
                }
                if (wifiPacketNum == mWIFISecretList.size() || wifiPacketNum > mWIFISecretList.size()) {
                    postStatus(30);
                    serverNum = 0;
                    return;
                }
                buildWIFICmd(false);
                break;
            case 105:
                // Acceptance of the server URL count starts the server chunks.
                if (value[2] == 1) {
                    buildServerCmd(0);
                } else {
                    postStatus(31);
                }
                break;
            case 107:
                // Server chunk acknowledgement: after the last chunk, command 110 announces the
                // firmware chunk count; otherwise the next server chunk is sent.
                if (serverUrlList == null || serverNum == 0) {
                    return;
                }
                if (serverNum == serverUrlList.size()) {
                    serverNum = 0;
                    byte[] reportReceiveCmd = CmdBuilder.buildCmd(110, fotaUrlList.size());
                    callBack.onWriteScaleData(uuid, reportReceiveCmd);
                    return;
                }
                buildServerCmd(0);
                break;
            case 113:
                // Firmware chunk acknowledgement: after the last chunk, command 114 carries the
                // key as ASCII; otherwise the next firmware chunk is sent.
                if (fotaUrlList == null || serverNum == 0) {
                    return;
                }
                if (serverNum == fotaUrlList.size()) {
                    serverNum = 0;
                    byte[] key = ConvertUtils.strToAscii(encryptionKey);
                    byte[] reportReceiveFotaCmd = CmdBuilder.buildCmdOther(114, 1, ConvertUtils.bytes2Ints(key));
                    callBack.onWriteScaleData(uuid, reportReceiveFotaCmd);
                    return;
                }
                buildServerCmd(1);
                break;
            case 111:
                // Acceptance of the firmware URL count starts the firmware chunks.
                if (value[2] == 1) {
                    buildServerCmd(1);
                } else {
                    postStatus(31);
                }
                break;
            case 115:
                // Result of the key command: success posts 32 and then 22, and failure posts 31.
                if (value[2] == 1) {
                    postStatus(32);
                    postStatus(22);
                } else {
                    postStatus(31);
                }
                break;
            case 116:
                // On success, command 117 is written, and 100 ms later command 104 sends the
                // server chunk count, which packet 105 answers.
                if (value[2] == 1) {
                    byte[] fotaVersionCmd = CmdBuilder.buildCmd(117, 1);
                    callBack.onWriteScaleData(uuid, fotaVersionCmd);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (serverUrlList == null) {
                                return;
                            }
                            final byte[] wifiCmd = CmdBuilder.buildCmd(104, serverUrlList.size());
                            callBack.onWriteScaleData(uuid, wifiCmd);
                        }
                    }, 100);
                } else {
                    postStatus(21);
                }
                break;
            case 119:
                postStatus(value[2] == 1 ? 34 : 35);
                break;
            case 127:
                // Answer to command 126; the timeout is cancelled whatever the answer is.
                handler.removeCallbacks(qrCodeOvertimeRunnable);
                if (value[2] == 1) {
                    sendQrCodeUrlData();
                } else {
                    postStatus(38);
                }
                break;
            case 36:
                // Barcode fragment: the total is at byte 3 and the index at byte 4. The payload
                // runs from byte 5 up to, but not including, the last byte. Example: a 10-byte
                // packet gives a 4-byte payload, bytes 5–8.
                int totalSize = ConvertUtils.byte2Int(value[3]);
                int currentNum = ConvertUtils.byte2Int(value[4]);
                if (currentNum == 1) {
                    barCodeList.clear();
                }
                byte[] arr = new byte[value.length - 6];
                System.arraycopy(value, 5, arr, 0, arr.length);
                barCodeList.offer(arr);
                // Each fragment is stored and acknowledged with command 37 before any check,
                // including fragments that then report failure.
                replyReceiveBarcode(value[2], currentNum);

                if (totalSize == 0 || currentNum == 0) {
                    callBack.onGetBarCodeFail();
                    return;
                }
                // Only the fragment whose index equals the total assembles the text.
                if (totalSize != currentNum || totalSize == 0) {
                    return;
                }
                StringBuilder builder = new StringBuilder();
                // A count mismatch discards all fragments and leaves the builder empty, so no
                // barcode callback fires.
                if (barCodeList.isEmpty()
                        || barCodeList.size() != totalSize) {
                    barCodeList.clear();
                } else {
                    List<Byte> temp = new ArrayList<>();
                    // Fragments are joined in the order they arrived, not by their index bytes.
                    for (int i = 0; i < totalSize; i++) {
                        byte[] part = barCodeList.poll();
                        for (byte b : part) {
                            temp.add(b);
                        }
                    }
                    Byte[] tempArr = temp.toArray(new Byte[temp.size()]);
                    byte[] tempArr2 = new byte[tempArr.length];
                    for (int i = 0; i < tempArr.length; i++) {
                        tempArr2[i] = tempArr[i];
                    }
                    builder.append(ConvertUtils.asciiToStr(tempArr2));
                }
                if (!TextUtils.isEmpty(builder.toString())) {
                    callBack.onGetBarCode(builder.toString());
                }
                break;
            case -127:
                // QR chunk confirmation: when byte 2 equals the chunk count the transfer is
                // finished, and any other value sends the next chunk.
                if (mQrCodeList == null) {
                    return;
                }
                if (ConvertUtils.byte2Int(value[2]) == mQrCodeList.size()) {
                    mQrCodeList.clear();
                    // 二维码发送完成
                    postStatus(37);
                } else {
                    sendQrCodeUrlData();
                }
                break;
            default:
        }
    }

    /**
     * Command 37 echoes byte 2 of the fragment packet together with its index.
     */
    private void replyReceiveBarcode(byte num, int index) {
        byte[] sendCmd = ConvertUtils.cmdWithCntCheckSum(37, num, index);
        callBack.onWriteScaleData(null, sendCmd);
    }

    /**
     * Smallest length each command needs for the indexes decodeData reads without its own check.
     * Example: 17 for live data, because bytes up to 16 are read. Commands that read no payload
     * get 1, which the empty check already covers.
     */
    private static int minPacketLength(byte cmd) {
        switch (cmd) {
            case 17:
                return 17;
            case 22:
                return 11;
            case 24:
                return 7;
            case 36:
            case 38:
                return 6;
            case 18:
            case 97:
            case 101:
            case 105:
            case 111:
            case 115:
            case 116:
            case 119:
            case 127:
            case -127:
                return 3;
            default:
                return 1;
        }
    }

    /**
     * Sends the next QR chunk as command 128 with its one-based number, and returns silently once
     * every chunk has been sent.
     */
    private void sendQrCodeUrlData() {
        if (mQrCodeList == null || qrCodeSendNum >= mQrCodeList.size()) {
            return;
        }
        qrCodeSendNum++;
        byte[] sendBytes = ConvertUtils.cmdWithCntCheckSum(128, qrCodeSendNum, mQrCodeList.get(qrCodeSendNum - 1));
        callBack.onWriteScaleData(null, sendBytes);
    }

    /**
     * Command 23 carries scaleType, the filtered weight unit, height unit and voice, and the
     * user-mode code; each -1 is written as the byte 0xFF.
     */
    private void setScaleConfig(UUID uuid, int weightUnit, int heightUnit, int voiceSet, UserMode userMode) {
        byte changeWeightUnit = getChangeWeightUnit(weightUnit);
        byte changeHeightUnit = getChangeHeightUnit(heightUnit);
        byte changeVoice = getChangeVoice(voiceSet);
        int userModeCode = getChangeUserMode(userMode).getCode();
        byte[] setConfig = ConvertUtils.cmdWithCntCheckSum(23, scaleType, changeWeightUnit, changeHeightUnit, changeVoice, userModeCode);
        callBack.onWriteScaleData(uuid, setConfig);
    }

    /**
     * Asks for a mode switch only when packet 22 reported switching support and FAMILY or BUSINESS
     * is requested; anything else sends NO_CHANGE.
     */
    private UserMode getChangeUserMode(UserMode value) {
        UserMode mode = UserMode.NO_CHANGE;
        if (isSupportSwitchUserMode) {
            switch (value) {
                case FAMILY:
                    mode = UserMode.FAMILY;
                    break;
                case BUSINESS:
                    mode = UserMode.BUSINESS;
                    break;
                default:
            }
        }
        return mode;
    }

    /**
     * Maps the request to a supported unit. Stone falls back to 1 and jin to 2, then 2 falls back
     * to 1 when lb is unsupported, and an unsupported 1 or an unknown value becomes -1. Example: 8
     * without jin support becomes 2, and without lb but with kg it ends as 1.
     */
    private byte getChangeWeightUnit(int value) {
        final boolean isSupportKg = mSupportWeightUnitList.contains((byte) 0x01);
        final boolean isSupportLb = mSupportWeightUnitList.contains((byte) 0x02);
        final boolean isSupportSt = mSupportWeightUnitList.contains((byte) 0x04);
        final boolean isSupportJin = mSupportWeightUnitList.contains((byte) 0x08);
        final boolean isSupportKg2 = mSupportWeightUnitList.contains((byte) 0x10);
        int unit;
        switch (value) {
            case 1:
                unit = 1;
                break;
            case 2:
                unit = 2;
                break;
            case 4:
                if (isSupportSt) {
                    unit = 4;
                } else {
                    unit = 1;
                }
                break;
            case 8:
                if (isSupportJin) {
                    unit = 8;
                } else {
                    unit = 2;
                }
                break;
            case 16:
                if (isSupportKg2) {
                    unit = 8;
                } else {
                    unit = 2;
                }
                break;
            default:
                unit = -1;
        }
        switch (unit) {
            case 1:
                if (!isSupportKg) {
                    unit = -1;
                }
                break;
            case 2:
                if (!isSupportLb) {
                    if (isSupportKg) {
                        unit = 1;
                    } else {
                        unit = -1;
                    }
                }
                break;
            default:
        }
        return (byte) unit;
    }

    /**
     * Passes 1, 2, 4 and 8 through without consulting the height support list; anything else
     * becomes -1.
     */
    private byte getChangeHeightUnit(int value) {
        int unit;
        switch (value) {
            case 1:
                unit = 1;
                break;
            case 2:
                unit = 2;
                break;
            case 4:
                unit = 4;
                break;
            case 8:
                unit = 8;
                break;
            default:
                unit = -1;
        }
        return (byte) unit;
    }

    /**
     * Voice setting 1 or 2 is sent only if packet 22 listed it; otherwise -1.
     */
    private byte getChangeVoice(int value) {
        final boolean isSupportAll = mSupportVoiceList.contains((byte) 0x01);
        final boolean isSupportMute = mSupportVoiceList.contains((byte) 0x02);
        int unit;
        switch (value) {
            case 1:
                if (isSupportAll) {
                    unit = 1;
                } else {
                    unit = -1;
                }
                break;
            case 2:
                if (isSupportMute) {
                    unit = 2;
                } else {
                    unit = -1;
                }
                break;
            default:
                unit = -1;
        }
        return (byte) unit;
    }

    /**
     * Rejects a null or BAR_CODE mode and an empty URL. Otherwise it splits the URL, resets the
     * cursor, posts 36, arms the 3 s timeout and sends command 126 with the mode code and chunk
     * count. Chunks follow only after packet 127 accepts.
     */
    @Override
    public boolean sendQrCodeUrl(UserMode userMode, String url) {
        if (userMode == null
                || userMode == UserMode.BAR_CODE) {
            return false;
        }
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        byte[] source = ConvertUtils.strToAscii(url);
        mQrCodeList = ConvertUtils.splitArray(source, 16, 16);
        qrCodeSendNum = 0;
        postStatus(36);
        handler.postDelayed(qrCodeOvertimeRunnable, 3000);
        byte[] sendQrCodeCmd = ConvertUtils.cmdWithCntCheckSum(126, userMode.getCode(), mQrCodeList.size());
        callBack.onWriteScaleData(null, sendQrCodeCmd);
        return true;
    }

    /**
     * Sends the next name (98) or password (102) chunk, numbered by the pre-incremented
     * wifiPacketNum. An empty list sends one command carrying only the number, so a blank password
     * still moves the sequence on.
     */
    private void buildWIFICmd(boolean isSSID) {
        ArrayList<byte[]> packets;
        int cmd;
        if (isSSID) {
            packets = mWIFINameList;
            cmd = 98;
        } else {
            packets = mWIFISecretList;
            cmd = 102;
        }
        if (packets == null) {
            return;
        }
        byte[] buildCmd;
        if (!packets.isEmpty()) {
            if (wifiPacketNum > packets.size() - 1) {
                return;
            }
            int[] temp = ConvertUtils.bytes2Ints(packets.get(wifiPacketNum));
            buildCmd = CmdBuilder.buildCmd(cmd, ++wifiPacketNum, temp);
        } else {
            buildCmd = CmdBuilder.buildCmd(cmd, ++wifiPacketNum);
        }
        callBack.onWriteScaleData(null, buildCmd);

    }

    /**
     * Validates the info, builds every chunk list and starts the start-command loop. It returns
     * false after posting 201 for a null or over-32-character name, 202 for a password over 64
     * ASCII bytes, or 26, 28 or 29 for a missing server URL, firmware URL or key.
     */
    @Override
    public boolean sendWIFIInfo(HeightScaleWiFIInfo info) {
        String wifiName = info.getWifiName();
        String wifiPassword = info.getWifiPassword();
        String serverUrl = info.getServerUrl();
        String fotaUrl = info.getFotaUrl();
        String encryptionKey = info.getEncryptionKey();
        if (wifiName == null) {
            postStatus(201);
            return false;
        }

        byte[] passAsciiList;
        if (TextUtils.isEmpty(wifiPassword)) {
            //兼容下无密码的情况
            passAsciiList = new byte[]{};
        } else {
            passAsciiList = ConvertUtils.strToAscii(wifiPassword);
        }

        // The name is sent as the Base64 of its default-charset bytes, while the length limit
        // below applies to the original characters.
        byte[] nameAsciiList = ConvertUtils.strToAscii(Base64.encodeToString(wifiName.getBytes(), Base64.NO_WRAP));
        if (info.getWifiName().length() > 32) {
            postStatus(201);
            return false;
        } else if (passAsciiList.length > 64) {
            postStatus(202);
            return false;
        } else if (TextUtils.isEmpty(serverUrl)) {
            postStatus(26);
            return false;
        } else if (TextUtils.isEmpty(fotaUrl)) {
            postStatus(28);
            return false;
        } else if (TextUtils.isEmpty(encryptionKey)) {
            postStatus(29);
            return false;
        }

        mWIFINameList = ConvertUtils.splitArray(nameAsciiList, 16, 16);
        mWIFISecretList = passAsciiList.length > 0 ?
                ConvertUtils.splitArray(passAsciiList, 16, 16) : new ArrayList<byte[]>();
        this.encryptionKey = encryptionKey;

        byte[] serverUrlAsciiList = ConvertUtils.strToAscii(serverUrl);
        byte[] fotaUrlAsciiList = ConvertUtils.strToAscii(fotaUrl);

        serverUrlList = ConvertUtils.splitArray(serverUrlAsciiList, 16, 16);
        fotaUrlList = ConvertUtils.splitArray(fotaUrlAsciiList, 16, 16);
        // The URL cursor and start attempts are reset so a repeated call starts over; the runnable
        // zeroes wifiPacketNum.
        serverNum = 0;
        intervalNum = 3;

        postStatus(20);
        handler.post(startWifiRunnable);
        return true;
    }

    /**
     * Copies only the fields a measured bean needs into a fresh BleUser.
     */
    private BleUser buildUser() {
        BleUser bleUser = new BleUser();
        bleUser.setAthleteType(user.getAthleteType());
        bleUser.setBirthday(user.getBirthday());
        bleUser.setHeight(user.getHeight());
        bleUser.setGender(user.getGender());
        bleUser.setUserId(user.getUserId());
        bleUser.setClothesWeight(user.getClothesWeight());
        return bleUser;
    }

    /**
     * Flushes buffered stored records at teardown, so they still reach the callback when the final
     * record never arrived.
     */
    @Override
    public void doOnDestroy() {
        QNHeightScaleLogger.e("");
        checkIfCouldSendStoreList();
    }

    /**
     * Hands over a snapshot and clears the buffer before the callback, so a later call does not
     * send the same records again.
     */
    private void checkIfCouldSendStoreList() {
        if (storeList.size() > 0) {
            QNHeightScaleLogger.e("" + storeList.size() + "");
            ArrayList<ScaleMeasuredBean> arr = new ArrayList<>(storeList);
            storeList.clear();
            callBack.onGetStoreData(arr);
        } else {
            QNHeightScaleLogger.e("");
        }
    }

}
