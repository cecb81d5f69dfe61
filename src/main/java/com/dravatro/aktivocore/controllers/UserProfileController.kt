/*
 * Loads the signed-in member's profile from the remote API into a UserProfile and sends edits
 * back. getUserProfile fetches by the user id held in LocalRepository, then maps the response
 * through createUserProfile, which fills in defaults or falls back to a placeholder profile.
 * updateUserProfile first checks height and weight against upper limits. It then saves bed and
 * wake times locally and calls WorkUtils.canExtraSensoryServiceRun. Finally it sends either a
 * multipart request with a photo or a plain field map, turning the response status into true or an
 * InvalidQueryException. Reading and updating both write bed and wake times through the same
 * LocalRepository.
 */
package com.dravatro.aktivocore.controllers

import android.content.Context

import com.dravatro.aktivocore.data.models.userprofile.UserProfile
import com.dravatro.aktivocore.data.models.userprofile.enums.Gender
import com.dravatro.aktivocore.data.models.userprofile.enums.HeightUnit
import com.dravatro.aktivocore.data.models.userprofile.enums.WeightUnit
import com.dravatro.aktivocore.data.models.userprofile.height.Height
import com.dravatro.aktivocore.data.models.userprofile.height.HeightCm
import com.dravatro.aktivocore.data.models.userprofile.height.HeightFtIn
import com.dravatro.aktivocore.data.models.userprofile.schemas.UserProfileSchema
import com.dravatro.aktivocore.data.models.userprofile.weight.Weight
import com.dravatro.aktivocore.data.models.userprofile.weight.WeightKg
import com.dravatro.aktivocore.data.models.userprofile.weight.WeightLbs
import com.dravatro.aktivocore.data.repositories.AktivoApiRepository
import com.dravatro.aktivocore.data.repositories.LocalRepository
import com.dravatro.aktivocore.exceptions.InvalidQueryException
import com.dravatro.aktivocore.network.ApiResponse
import com.dravatro.aktivocore.utils.AppSchedulerProvider
import com.dravatro.aktivocore.utils.datetimeutils.DateTimeUtilities
import com.dravatro.aktivocore.workers.WorkUtils

import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

import java.io.File

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime
import org.threeten.bp.format.DateTimeFormatter

/**
 * The Context builds both repositories and is passed to WorkUtils while a profile is being read.
 */
class UserProfileController(val context: Context) {

    /**
     * Supplies the member id sent with every request and stores bed and wake times.
     */
    private val localRepository = LocalRepository(context)
    /**
     * Compared with ApiResponse.status. Any other value counts as a failed update, null included.
     */
    internal val SUCCESS = "1"
    /**
     * Its presence in the date of birth decides which date pattern is used to parse it.
     */
    private val SLASH = "/"
    private val dateTimeUtilities = DateTimeUtilities()
    private val aktivoApiRepository = AktivoApiRepository(context)
    private val appSchedulerProvider = AppSchedulerProvider()

    /**
     * Subscribes and observes on the io scheduler, so createUserProfile, including its date
     * parsing and local writes, runs off the calling thread. Callers that touch UI must switch
     * threads themselves. Errors from the repository Single pass through unchanged.
     */
    fun getUserProfile(): Single<UserProfile> {
        return aktivoApiRepository.getUserProfile(localRepository.getUserId())
            .subscribeOn(appSchedulerProvider.io())
            .observeOn(appSchedulerProvider.io())
            .flatMap {
                // When the response or its data is null, an empty placeholder profile is emitted
                // instead of an error.
                Single.just(createUserProfile(it?.data))
            }
    }

    /**
     * Missing numbers become 0 and missing strings become empty or "0". A missing bed or wake time
     * instead discards every parsed field and returns the placeholder from createEmptyUserProfile.
     * A date or time in an unexpected format makes parse throw, which fails the Single returned by
     * getUserProfile.
     */
    private fun createUserProfile(data: UserProfileSchema?): UserProfile {
        return data.let {
            if (data == null) return createEmptyUserProfile()

            val firstName = data.firstName
            val lastName = data.lastName
            val nickName = data.nickName
            val userEmail = data.email
            val photoUrl = data.photoUrl
            val wakeupTime = data.wakeup
            val bedTime = data.bedTime
            val gender = data.sex
            val dob = data.dateOfBirth
            val heightUnit = data.heightUnit
            val heightFtIn = data.heightFtIn
            // Feet and inches both fall back to 0 when the nested ft/in object is absent, not only
            // when a single field is missing.
            val heightInFt = heightFtIn?.feet ?: 0
            val heightInIn = heightFtIn?.inches ?: 0
            val heightCm = data.heightCm ?: 0
            val weightUnit = data.weightUnit
            val weightKg = data.weightKg ?: 0
            val weightLbs = data.weightLbs ?: 0
            val smoking = data.smokes
            val drinking = data.drinks
            val memberLevel = data.memberLevel
            // Without a date of birth, default to 25 years before today
            val dateOfBirth = if (!dob.isNullOrEmpty()) {
                // For example, "1990/04/12" is read with the slash pattern and "1990-04-12" with
                // the dash pattern. A value such as "12.04.1990" throws from LocalDate.parse.
                if (dob.contains(SLASH)) LocalDate.parse(
                    dob,
                    DateTimeFormatter.ofPattern("yyyy/MM/dd")
                )
                else LocalDate.parse(
                    dob,
                    DateTimeFormatter.ofPattern("yyyy-MM-dd")
                )
            } else dateTimeUtilities.addYears(LocalDate.now(), -25)

            var usergender = Gender.Male
            // A blank or null sex keeps Male. Any other string is handed to Gender.safeValueOf.
            if (!gender.isNullOrBlank()) usergender = Gender.safeValueOf(gender)

            val height: Height
            if (heightUnit.isNullOrBlank()) {
                height = Height()
            } else {
                // The match is exact and case-sensitive, so only "FT" or "CM" gives a filled
                // Height. Both the cm and the ft/in values are kept either way, and the unit marks
                // which one is active. Anything else, such as "ft", gives a default Height().
                height = when (heightUnit) {
                    "FT" -> Height(
                        HeightCm(heightCm),
                        HeightFtIn(heightInFt, heightInIn),
                        HeightUnit.HEIGHT_UNIT_FT
                    )
                    "CM" -> Height(
                        HeightCm(heightCm),
                        HeightFtIn(heightInFt, heightInIn),
                        HeightUnit.HEIGHT_UNIT_CM
                    )
                    else -> Height()
                }
            }
            val weight: Weight
            if (weightUnit.isNullOrBlank()) {
                weight = Weight()
            } else {
                // Same rule as for height: only exact "KG" or "LBS" fills both weight values and
                // sets the active unit; any other string gives a default Weight().
                weight = when (weightUnit) {
                    "KG" -> Weight(
                        WeightKg(weightKg),
                        WeightLbs(weightLbs),
                        WeightUnit.WEIGHT_UNIT_KG
                    )
                    "LBS" -> Weight(
                        WeightKg(weightKg),
                        WeightLbs(weightLbs),
                        WeightUnit.WEIGHT_UNIT_LBS
                    )
                    else -> Weight()
                }
            }
            // This check runs after every other field has been built, so a response with names and
            // measurements but no bed time still yields the placeholder. LocalTime.parse expects
            // ISO times such as "22:30" or "22:30:15".
            if (bedTime.isNullOrEmpty() || wakeupTime.isNullOrEmpty()) return createEmptyUserProfile()
            else {
                val bedTimeLocal = LocalTime.parse(bedTime)
                val wakeTimeLocal = LocalTime.parse(wakeupTime)
                // Reading a profile has side effects: it overwrites the locally stored bed and
                // wake times and runs the WorkUtils check before the profile is returned.
                updateBedAndWakeTime(bedTimeLocal, wakeTimeLocal)
                WorkUtils.canExtraSensoryServiceRun(context, bedTimeLocal, wakeTimeLocal)
                return UserProfile(
                    firstName = firstName ?: "",
                    lastName = lastName ?: "",
                    nickName = nickName ?: "",
                    photoUrl = photoUrl ?: "",
                    email = userEmail ?: "",
                    dateOfBirth = dateOfBirth,
                    gender = usergender,
                    bedTime = bedTimeLocal,
                    wakeTime = wakeTimeLocal,
                    height = height,
                    weight = weight,
                    smokes = smoking ?: "0",
                    drinks = drinking ?: "0",
                    memberLevel = memberLevel ?: ""
                )
            }
        }
    }

    /**
     * Marks an unknown profile. All height and weight values are -1, the date of birth is today,
     * bed and wake are both the current time, and gender is Male. Code that reads a profile can
     * test for -1 to spot it.
     */
    private fun createEmptyUserProfile(): UserProfile {
        return UserProfile(
            "",
            "",
            "",
            "",
            "",
            LocalDate.now(),
            Gender.Male,
            LocalTime.now(),
            LocalTime.now(),
            Height(
                HeightCm(-1),
                HeightFtIn(-1, -1),
                HeightUnit.HEIGHT_UNIT_FT
            ),
            Weight(
                WeightKg(-1),
                WeightLbs(-1),
                WeightUnit.WEIGHT_UNIT_LBS
            ),
            "",
            ""
        )
    }

    /**
     * A failed check returns an already-failing Single with code 10000 and sends no request.
     * Saving bed and wake times happens right away at call time, before anyone subscribes, and
     * stays in place even if the later request fails. The request itself is only sent when the
     * returned Single is subscribed to.
     */
    fun updateUserProfile(context: Context, userProfile: UserProfile): Single<Boolean> {
        userProfile.height?.let {
            // Height is checked before weight, so when both are invalid only the height error is
            // reported.
            if (!validateUserHeight(it))
                return Single.create { emitter ->
                    emitter.onError(
                        InvalidQueryException(
                            Throwable("Invalid user height"), 10000,
                            "Invalid user height"
                        )
                    )
                }
        }
        userProfile.weight?.let {
            if (!validateUserWeight(it))
                return Single.create { emitter ->
                    emitter.onError(
                        InvalidQueryException(
                            Throwable("Invalid user weight"), 10000,
                            "Invalid user weight"
                        )
                    )
                }
        }

        val localBedTime = userProfile.bedTime
        val localWakeTime = userProfile.wakeTime
        // Times are stored and WorkUtils is called only when both values are present. This uses
        // the context parameter rather than the class field.
        if (localBedTime != null && localWakeTime != null) {
            updateBedAndWakeTime(localBedTime, localWakeTime)
            WorkUtils.canExtraSensoryServiceRun(context, localBedTime, localWakeTime)
        }
        val photoUrl = userProfile.photoUrl
        var singleSource: Single<Boolean>? = null

        // A non-empty photoUrl is treated as a local file path and selects the multipart endpoint.
        // An empty or null one uses the plain map without a photo.
        if (!photoUrl.isNullOrEmpty()) {
            // Both the form parts and the file part are built at call time, not on subscription.
            val body = createBodyMapForUserWithProfilePic(userProfile)
            singleSource = Single.create { emitter ->
                aktivoApiRepository.updateProfileWithPic(body, getMultipartForProfilePic(photoUrl))
                    .subscribeOn(appSchedulerProvider.io())
                    .observeOn(appSchedulerProvider.io())
                    .subscribe(object : SingleObserver<ApiResponse<*>> {
                        override fun onSuccess(apiResponse: ApiResponse<*>) {
                            val statusCode = apiResponse.status
                            if (SUCCESS == statusCode)
                                emitter.onSuccess(true)
                            else
                                emitter.onError(
                                    InvalidQueryException(
                                        Throwable("Error update user profile"), 10000,
                                        "Error update user profile"
                                    )
                                )
                        }

                        override fun onSubscribe(d: Disposable) {
                            // Passing the inner disposable to the emitter means disposing the
                            // returned Single also cancels the request in flight.
                            emitter.setDisposable(d)
                        }

                        override fun onError(e: Throwable) {
                            // The original throwable is dropped and replaced with the same generic
                            // error used for a non-success status. Callers therefore cannot tell a
                            // network failure from a rejected update.
                            emitter.onError(
                                InvalidQueryException(
                                    Throwable("Error update user profile"), 10000,
                                    "Error update user profile"
                                )
                            )
                        }
                    })
            }
        } else {
            // Fields are built eagerly here as well. The no-photo endpoint receives typed values
            // rather than text parts.
            val body = createBodyMap(userProfile)
            singleSource = Single.create { emitter ->
                aktivoApiRepository.updateUserProfileWithoutPic(body)
                    .subscribeOn(appSchedulerProvider.io())
                    .observeOn(appSchedulerProvider.io())
                    .subscribe(object : SingleObserver<ApiResponse<*>> {
                        override fun onSuccess(apiResponse: ApiResponse<*>) {
                            val statusCode = apiResponse.status
                            if (SUCCESS == statusCode)
                                emitter.onSuccess(true)
                            else
                                emitter.onError(
                                    InvalidQueryException(
                                        Throwable("Error update user profile"), 10000,
                                        "Error update user profile"
                                    )
                                )
                        }

                        override fun onSubscribe(d: Disposable) {
                            emitter.setDisposable(d)
                        }

                        override fun onError(e: Throwable) {
                            emitter.onError(
                                InvalidQueryException(
                                    Throwable("Error update user profile"), 10000,
                                    "Error update user profile"
                                )
                            )
                        }
                    })
            }
        }
        return singleSource!!
    }

    /**
     * member_id is always sent. Names, email, smokes and drinks are sent only when non-empty.
     * Height and weight send only the fields of the active unit: FT with 5 ft 10 in puts feet 5,
     * inches 10 and height_unit "FT", with no height_cm.
     */
    private fun createBodyMap(userProfile: UserProfile): HashMap<String, Any> {
        val body = HashMap<String, Any>()
        val memberId = localRepository.getUserId()
        body["member_id"] = memberId
        val firstName = userProfile.firstName
        if (!firstName.isNullOrEmpty())
            body["firstname"] = firstName
        val lastName = userProfile.lastName
        if (!lastName.isNullOrEmpty())
            body["lastname"] = lastName
        val nickName = userProfile.nickName
        if (!nickName.isNullOrEmpty())
            body["nickname"] = nickName
        val userEmail = userProfile.email
        if (!userEmail.isNullOrEmpty())
            body["email"] = userEmail
        val birthDate = userProfile.dateOfBirth
        // The date is stored as a LocalDate object, while bed and wake times are stored as
        // strings. How the date is serialized is left to the repository.
        if (birthDate != null) body["date_of_birth"] = birthDate
        body["sex"] = userProfile.gender.toString()
        val bedTime = userProfile.bedTime
        if (bedTime != null) body["bedtime"] = bedTime.toString()
        val wakeTime = userProfile.wakeTime
        if (wakeTime != null) body["wakeup"] = wakeTime.toString()
        val height = userProfile.height

        if (height != null) {
            if (height.heightUnit == HeightUnit.HEIGHT_UNIT_FT) {
                body["height_ftin[feet]"] = height.heightFtIn.heightInFt
                body["height_ftin[inches]"] = height.heightFtIn.heightInInch
                body["height_unit"] = "FT"

            } else if (height.heightUnit == HeightUnit.HEIGHT_UNIT_CM) {
                body["height_cm"] = height.heightCm.heightInCm
                body["height_unit"] = "CM"

            }
        }
        val weight = userProfile.weight
        if (weight != null) {
            if (weight.weightUnit == WeightUnit.WEIGHT_UNIT_KG) {
                body["weight_kg"] = weight.weightKg.weightInKg
                body["weight_unit"] = "KG"
            } else if (weight.weightUnit == WeightUnit.WEIGHT_UNIT_LBS) {
                body["weight_lbs"] = weight.weightLbs.weightInLbs
                body["weight_unit"] = "LBS"
            }
        }
        val smoking = userProfile.smokes
        if (!smoking.isNullOrEmpty())
            body["smokes"] = smoking
        val drinking = userProfile.drinks
        if (!drinking.isNullOrEmpty())
            body["drinks"] = drinking
        return body
    }

    /**
     * Returns null when no file exists at the path. The form field is named "photo" and the file
     * name sent is the full absolute path.
     */
    private fun getMultipartForProfilePic(photoUrl: String?): MultipartBody.Part? {
        var filePart: MultipartBody.Part? = null
        val file = File(photoUrl)
        if (file.exists()) {
            val reqFile = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), file)
            filePart = MultipartBody.Part.createFormData("photo", file.absolutePath, reqFile)
        }
        return filePart
    }

    /**
     * Unlike createBodyMap, every text field is sent as a text/plain part even when it is empty.
     * Height or weight with a unit outside the two handled ones sends neither its values nor its
     * unit.
     */
    private fun createBodyMapForUserWithProfilePic(userProfile: UserProfile): HashMap<String, RequestBody> {
        val body = HashMap<String, RequestBody>()
        val memberId = localRepository.getUserId()
        body["member_id"] =
            RequestBody.create("text/plain".toMediaTypeOrNull(), memberId)

        body["firstname"] =
            RequestBody.create("text/plain".toMediaTypeOrNull(), userProfile.firstName)

        body["lastname"] =
            RequestBody.create("text/plain".toMediaTypeOrNull(), userProfile.lastName)

        body["nickname"] =
            RequestBody.create("text/plain".toMediaTypeOrNull(), userProfile.nickName)

        body["email"] =
            RequestBody.create("text/plain".toMediaTypeOrNull(), userProfile.email)

        // LocalDate.toString gives ISO form, for example "1990-04-12". LocalTime.toString gives
        // forms such as "22:30" below, so the values match the formats createUserProfile parses
        // back.
        body["date_of_birth"] =
            RequestBody.create("text/plain".toMediaTypeOrNull(), userProfile.dateOfBirth.toString())


        body["sex"] =
            RequestBody.create("text/plain".toMediaTypeOrNull(), userProfile.gender.toString())

        body["bedtime"] =
            RequestBody.create("text/plain".toMediaTypeOrNull(), userProfile.bedTime.toString())


        body["wakeup"] =
            RequestBody.create("text/plain".toMediaTypeOrNull(), userProfile.wakeTime.toString())


        if (userProfile.height.heightUnit == HeightUnit.HEIGHT_UNIT_FT) {
            body["height_ftin[feet]"] =
                RequestBody.create(
                    "text/plain".toMediaTypeOrNull(),
                    userProfile.height.heightFtIn.heightInFt.toString()
                )

            body["height_ftin[inches]"] =
                RequestBody.create(
                    "text/plain".toMediaTypeOrNull(),
                    userProfile.height.heightFtIn.heightInInch.toString()
                )

            body["height_unit"] = RequestBody.create("text/plain".toMediaTypeOrNull(), "FT")
        } else if (userProfile.height.heightUnit == HeightUnit.HEIGHT_UNIT_CM) {

            body["height_cm"] =
                RequestBody.create(
                    "text/plain".toMediaTypeOrNull(),
                    userProfile.height.heightCm.heightInCm.toString()
                )
            body["height_unit"] = RequestBody.create("text/plain".toMediaTypeOrNull(), "CM")

        }
        if (userProfile.weight.weightUnit == WeightUnit.WEIGHT_UNIT_KG) {
            body["weight_kg"] =
                RequestBody.create(
                    "text/plain".toMediaTypeOrNull(),
                    userProfile.weight.weightKg.weightInKg.toString()
                )

            body["weight_unit"] =
                RequestBody.create("text/plain".toMediaTypeOrNull(), "KG")

        } else if (userProfile.weight.weightUnit == WeightUnit.WEIGHT_UNIT_LBS) {

            body["weight_lbs"] =
                RequestBody.create(
                    "text/plain".toMediaTypeOrNull(),
                    userProfile.weight.weightLbs.weightInLbs.toString()
                )

            body["weight_unit"] =
                RequestBody.create("text/plain".toMediaTypeOrNull(), "LBS")

        }
        body["smokes"] =
            RequestBody.create("text/plain".toMediaTypeOrNull(), userProfile.smokes)

        body["drinks"] =
            RequestBody.create("text/plain".toMediaTypeOrNull(), userProfile.drinks)

        return body
    }

    /**
     * Both the read and the update paths use this, so the stored times always follow the latest
     * profile fetched or sent.
     */
    private fun updateBedAndWakeTime(bedTime: LocalTime, wakeupTime: LocalTime) {
        localRepository.putBedTime(bedTime)
        localRepository.putWakeTime(wakeupTime)
    }

    /**
     * Only upper limits are checked, and they are inclusive: 650 kg passes and 651 fails; 1450 lbs
     * passes and 1451 fails. Zero or negative weights pass. A unit other than KG or LBS is
     * rejected.
     */
    private fun validateUserWeight(weight: Weight): Boolean {
        if (weight.weightUnit == WeightUnit.WEIGHT_UNIT_KG) {
            return !(weight.weightKg.weightInKg > 650)

        } else if (weight.weightUnit == WeightUnit.WEIGHT_UNIT_LBS) {
            return !(weight.weightLbs.weightInLbs > 1450)

        } else return false
    }

    /**
     * FT mode allows up to 12 ft and up to 11 in, so 6 ft 11 in passes and 6 ft 12 in fails. CM
     * mode allows up to 400. Only the active unit's values are checked, negatives pass, and any
     * other unit is rejected.
     */
    private fun validateUserHeight(height: Height): Boolean {
        when (height.heightUnit) {
            HeightUnit.HEIGHT_UNIT_FT -> {
                if (height.heightFtIn.heightInFt > 12
                    || height.heightFtIn.heightInInch > 11
                )
                    return false
            }
            HeightUnit.HEIGHT_UNIT_CM -> {
                if ((height.heightCm.heightInCm > 400))
                    return false
            }
            else -> return false
        }
        return true
    }

}
