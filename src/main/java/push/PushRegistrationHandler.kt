package push

import android.content.Context
import android.text.TextUtils
import com.samsung.android.sdk.smp.SmpConstants.PushModeForHkAndMo
import app.marketing2.FcmSettings
import app.marketing2.OptInSettings
import util.DeviceStateUtils
import util.Logger2
import smp.handler.SmpActionHandler
import smp.core.SmpHelper

/**
 * push 등록 정보 핸들링 - 등록 성공/실패 후속 작업
 */
class PushRegistrationHandler(@JvmField val kind: Int) {

    /** push 등록 성공 후 정보 업데이트 및 초기화 후속 작업을 진행합니다.
     *
     * 아래 행위들을 순차적으로 진행합니다.
     * - [U2.PushPreferences]에 전달 받은 pid 및 push 타입 정보 업데이트
     * - token 업데이트 또는 등록 성공 broadcast 전송
     * - SMP 클라이언트 초기화 진행
     *
     * 아래와 같은 경우엔 등록 성공 후 후속 작업을 진행하지 않습니다.
     * - 같은 pid로 이미 등록된 경우
     * - HK/MO 지역이고 push mode가 FCM_PRIMARY_MODE이며 다른 push 타입으로 이미 등록된 경우 -> 이 경우는 checkRequestValid에서 판정함
     *
     * @param token 등록된 push 타입 정보가 전달됩니다.
     * @param pid push 결과 고유 key 전달됩니다.
     *  */
    @Synchronized
    fun handlePushRegistrationSuccess(context: Context?, token: String, pid: String) {
        Logger2.i(TAG, "push registration success")
        if(context == null) {
            Logger2.e(TAG, "handlePushRegistrationSuccess. context is null")
            return
        }

        // 중복 pid는 이미처리 된 case
        if (pid == OptInSettings.getPushPreferences(context).getRegisteredPid()) {
            Logger2.i(TAG, "push registration success but not valid request : already registered with the same token. ignore it")
            return
        }

        // The token is passed as the value checkRequestValid compares against the registered
        // token. A false result returns before anything is stored or broadcast.
        if (!checkRequestValid(context, token)) {
            // 이 경우는 FCM_PRIMARY_MODE 인 경우로 token을 저장안하는게 적합함
            return
        }

        // 이전에 등록된 값이 없거나 empty 인 경우 true
        val isPrevPtypeEmpty = !isRegistered(context) && TextUtils.isEmpty(
            OptInSettings.getPushPreferences(context).let { prefs ->
                synchronized(prefs) { prefs.getString("ptype_cache", null) }
            }
        )
        // 필요 push 정보 저장
        val prefs = OptInSettings.getPushPreferences(context)
        // Each preference access locks the shared preferences object, so it is serialised with
        // other code that locks the same object.
        synchronized(prefs) { prefs.putString("pid", pid) }
        synchronized(prefs) { prefs.putString("ptype", token) }
        // isPrevPtypeEmpty was read above, before pid and ptype were written. It chooses the
        // registration-success broadcast over the token-changed one.
        if(isPrevPtypeEmpty) SmpActionHandler.broadcastPushRegSuccess(context, token, pid)
        else SmpActionHandler.broadcastTokenChanged(context, token, pid)

        // SMP 초기화 진행
        if (DeviceStateUtils.isOverseasModel()) { // Overseas only
            // The branches are checked in order: overseas models first, then push support. Devices
            // with neither request a client upload instead.
            SmpActionHandler.sendInitBroadcastOnce(context)
        } else if (DeviceStateUtils.isPushSupported(context)) {
            SmpActionHandler.broadcastSmpInitSuccess(context, false)
        } else SmpHelper.requestUploadClients(context, true)
    }

    /**
     * push 등록 실패 후 최신 상태를 업데이트 하고, 실패 broadcast를 전송합니다.
     *
     * 이미 성공적으로 등록한 경우엔 별도 롤백 진행 X
     *
     * @param errorType 오류 종류.
     * @param detail 오류 상세
     */
    @Synchronized
    fun handlePushRegistrationFail(context: Context?, pushType: String, errorType: String, detail: String?) {
        // The failure is logged before the null check, so it is recorded even without a context.
        Logger2.w(TAG, "push registration fail - $errorType" + (if (TextUtils.isEmpty(detail)) "" else ", $detail"))
        if (context == null) {
            Logger2.e(TAG, "handlePushRegistrationFail. context is null")
            return
        }

        // 이미 등록된 상태라면 실패는 무시
        if (isRegistered(context)) return

        // 실패로 처리하면서 지역이 [HK, MO] && FCM 우선 등록 설정인 경우 true
        val isFailedAtFcmPrimaryForHkMo = isHkorMoRegion() && PushModeForHkAndMo.FCM_PRIMARY_MODE == FcmSettings.getInstance().getPushMode(context)
        // next_push_type is flipped only in HK/MO with FCM_PRIMARY_MODE, so getPushType picks the
        // other type on the next attempt. The fail broadcast is sent in every case that reaches
        // this point.
        if (isFailedAtFcmPrimaryForHkMo) toggleNextPushType(context, pushType)

        SmpActionHandler.broadcastPushRegFail(context, pushType, errorType, detail)
    }

    /** PushRegistration 핸들러 핸들러 싱글톤 생성 함수 */
    companion object {
        private const val TAG = "b"

        @JvmField
        var instance: PushRegistrationHandler? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): PushRegistrationHandler {
            // Created lazily under the class lock on first use.
            if (instance == null) instance = PushRegistrationHandler(0)
            return instance!!
        }

        /**
         * 사용자 국가 코드가 [HK, MO] 지역인지 판정합니다.
         */
        @JvmStatic
        fun isHkorMoRegion(): Boolean {
            val countryIsoCode = DeviceStateUtils.getCountryIsoCode()
            if (TextUtils.isEmpty(countryIsoCode)) {
                Logger2.warn(TAG, "country iso code is empty")
                return false
            }
            // The comparison is exact and case-sensitive: "HK" and "HKG" match, but "hk" does not.
            return when (countryIsoCode) {
                "HK", "MO", "HKG", "MAC" -> true // alpha-2 code = HK, MO, alpha-3 code = HKG, MAC
                else -> false
            }
        }

        /** 성공한 Push 등록이 있는지 판정합니다. */
        @JvmStatic
        @Synchronized
        fun isRegistered(context: Context?): Boolean {
            // A non-empty registered token is the only signal. A null context is passed on to
            // getPushPreferences unchanged.
            return !TextUtils.isEmpty(OptInSettings.getPushPreferences(context).getRegisteredToken())
        }

        /** push 타입 toggle 함수
         *
         * push tyoe -> next push type toggle
         */
        @JvmStatic
        fun toggleNextPushType(context: Context, pushType: String) {
            // Only "fcm" flips to "spp". Any other value, including an unknown one, flips to
            // "fcm".
            val newType: String = if ("fcm" == pushType) "spp" else "fcm"
            Logger2.d(TAG, "toggle next push type : $newType")
            // toggle next push type
            val prefs = OptInSettings.getPushPreferences(context)
            synchronized(prefs) { prefs.putString("next_push_type", newType) }
        }

        /**
         * [Context]로 영속 플래그(next_push_type) 값 판정을 통해 어떤 Push type을 사용하는지 반환합니다.
         *
         * China, Overseas 모델은 spp를 사용하고, HK/MO 이외 지역은 fcm을 사용합니다.
         *
         */
        @JvmStatic
        fun getPushType(context: Context): String {
            // Model checks come before the region, so a China or overseas model gets "spp" even in
            // HK or MO.
            if(DeviceStateUtils.isChinaModel()) return "spp"
            else if(DeviceStateUtils.isOverseasModel()) return "spp"
            if(isHkorMoRegion()) {
                val pushMode = FcmSettings.getInstance().getPushMode(context)
                if(PushModeForHkAndMo.SPP_ONLY_MODE == pushMode) return "spp"
                if(PushModeForHkAndMo.FCM_ONLY_MODE == pushMode) return "fcm"
                // 그 외 mode는 영속 플래그(next_push_type) 사용
                val prefs = OptInSettings.getPushPreferences(context)
                // Defaults to "fcm" when unset, and any stored value other than "spp" is also
                // treated as "fcm".
                val nextPushType: String? = synchronized(prefs) { prefs.getString("next_push_type", "fcm") }
                return if ("spp" == nextPushType) "spp" else "fcm"
            }
            // 다른 global 모델
            else return "fcm"
        }
    }

    /**
     * HK/MO 지역의 FCM_PRIMARY_MODE에서 이미 다른 push 타입으로 등록된 경우 요청을 무효로 판정합니다.
     */
    @Synchronized
    fun checkRequestValid(context: Context?, pid: String?): Boolean {
        // 현재 등록된 push 타입과 같은 요청인지 판정
        if (isHkorMoRegion() && PushModeForHkAndMo.FCM_PRIMARY_MODE == FcmSettings.getInstance().getPushMode(context)) {
            // A request is rejected only in HK/MO with FCM_PRIMARY_MODE, when a registration
            // exists whose token differs. An unregistered device always passes.
            if (isRegistered(context)) {
                val accToken = OptInSettings.getPushPreferences(context).getRegisteredToken()
                if (pid != accToken) {
                    Logger2.i(TAG, "push registration success but not valid request : already registered to $accToken. keep the current")
                    return false
                }
            }
        } // 이외 지역은 push regi 유효

        return true
    }

    @Synchronized
    fun clearState() {
    }

    fun isRequestValid(context: Context, pid: String): Boolean = checkRequestValid(context, pid)

    @Synchronized
    fun ensurePushEnabled(context: Context): Boolean {
        val pushEnabled: Boolean
        if (DeviceStateUtils.isChinaModel()) {
            pushEnabled = kotlin.reflect.full.a_2.switchToSppIfNeeded(context)
        } else if (isHkorMoRegion()) {
            val pushMode = FcmSettings.getInstance().getPushMode(context)
            if (PushModeForHkAndMo.FCM_ONLY_MODE == pushMode) {
                pushEnabled = Logger2.isFcmAvailable(context)
            } else if (PushModeForHkAndMo.SPP_ONLY_MODE == pushMode) pushEnabled = kotlin.reflect.full.a_2.switchToSppIfNeeded(context)
            else pushEnabled = if ("spp" == getPushType(context)) kotlin.reflect.full.a_2.switchToSppIfNeeded(context) else Logger2.isFcmAvailable(context)
        } else {
            pushEnabled = Logger2.isFcmAvailable(context)
        }

        // When push is not enabled, the stored push type is reset before returning false.
        if (!pushEnabled) {
            Logger2.resetPushType(context)
            return false
        }
        return true
    }

}
