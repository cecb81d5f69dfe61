/*
 * Checks saving and reading the member profile. It covers an update read back on a second launch
 * of the app, an update that uploads a local photo, the never-set placeholder and updates that are
 * refused. A helper builds the same profile each time, varying only the photo path, height and
 * weight, so every test sends the same names, birth date, gender and bed and wake times.
 */
package com.dravatro.aktivocore.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dravatro.aktivocore.data.models.userprofile.UserProfile;
import com.dravatro.aktivocore.data.models.userprofile.enums.Gender;
import com.dravatro.aktivocore.data.models.userprofile.enums.HeightUnit;
import com.dravatro.aktivocore.data.models.userprofile.enums.WeightUnit;
import com.dravatro.aktivocore.data.models.userprofile.height.Height;
import com.dravatro.aktivocore.data.models.userprofile.height.HeightCm;
import com.dravatro.aktivocore.data.models.userprofile.height.HeightFtIn;
import com.dravatro.aktivocore.data.models.userprofile.weight.Weight;
import com.dravatro.aktivocore.data.models.userprofile.weight.WeightKg;
import com.dravatro.aktivocore.data.models.userprofile.weight.WeightLbs;
import com.dravatro.aktivocore.data.repositories.LocalRepository;
import com.dravatro.aktivocore.exceptions.InvalidQueryException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalTime;

import java.io.File;
import java.nio.file.Files;

import host.DeviceRunner;
import host.Js;

@RunWith(DeviceRunner.class)
public class UserProfileTest {

    /**
     * The bed time 23:15 and wake time 06:45 set here are what the first test finds stored locally
     * on the other device.
     */
    private static UserProfile profile(String photoUrl, Height height, Weight weight) {
        return new UserProfile("Mei Ling", "Chan", "Mei", "mei@example.com", photoUrl, LocalDate.parse("1990-01-05"),
                Gender.Female, LocalTime.of(23, 15), LocalTime.of(6, 45), height, weight, "0", "1", "");
    }

    @Test
    public void anUpdateComesBackOnAnotherDeviceWithItsSleepTimes() throws Exception {
        AktivoManager aktivo = SyncedMember.signIn("queries-profile-1");
        // Height 5 ft 7 in and weight 62 kg, with an empty photo path.
        assertTrue(aktivo.updateUserProfile(profile("", new Height(new HeightFtIn(5, 7)), new Weight(new WeightKg(62)))).blockingGet());

        // A fresh launch signed in as the same member acts as a second device.
        Js otherDevice = SyncedMember.launch("queries-profile-1");
        UserProfile kept = AktivoManager.getInstance(otherDevice.app).getUserProfile().blockingGet();
        assertEquals("Mei Ling", kept.getFirstName());
        assertEquals(LocalDate.parse("1990-01-05"), kept.getDateOfBirth());
        assertEquals(Gender.Female, kept.getGender());
        assertEquals(HeightUnit.HEIGHT_UNIT_FT, kept.getHeight().getHeightUnit());
        // The foot unit is kept, with the 7 inches held apart from the feet.
        assertEquals(7, kept.getHeight().getHeightFtIn().getHeightInInch());
        assertEquals(62, kept.getWeight().getWeightKg().getWeightInKg());
        // The profile's bed and wake times end up in the other device's local repository.
        assertEquals(LocalTime.of(23, 15), new LocalRepository(otherDevice.app).getBedTime());
        assertEquals(LocalTime.of(6, 45), new LocalRepository(otherDevice.app).getWakeTime());
    }

    @Test
    public void anUpdateWithAPhotoUploadsIt() throws Exception {
        AktivoManager aktivo = SyncedMember.signIn("queries-profile-2");
        // A small file in a temporary directory; its local path goes in the profile's photo field.
        File photo = new File(Files.createTempDirectory("profile").toFile(), "face.jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        assertTrue(aktivo.updateUserProfile(profile(photo.getPath(), new Height(new HeightCm(170)), new Weight(new WeightLbs(140)))).blockingGet());

        UserProfile kept = aktivo.getUserProfile().blockingGet();
        // After the update, the photo URL points at the server's upload path for this member and
        // file name.
        assertTrue(kept.getPhotoUrl(), kept.getPhotoUrl().endsWith("/uploads/queries-profile-2/face.jpg"));
        assertEquals(170, kept.getHeight().getHeightCm().getHeightInCm());
        assertEquals(WeightUnit.WEIGHT_UNIT_LBS, kept.getWeight().getWeightUnit());
        assertEquals("Chan", kept.getLastName());
    }

    @Test
    public void aProfileNeverSetIsThePlaceholderAndOutOfRangeValuesAreRefused() throws Exception {
        AktivoManager aktivo = SyncedMember.signIn("queries-profile-3");
        // A member who never set a profile reads back a height of -1 cm.
        assertEquals(-1, aktivo.getUserProfile().blockingGet().getHeight().getHeightCm().getHeightInCm());
        InvalidQueryException tooTall = (InvalidQueryException) SyncedMember.error(
                aktivo.updateUserProfile(profile("", new Height(new HeightFtIn(5, 12)), new Weight(new WeightKg(62)))));
        assertEquals("Invalid user height", tooTall.message());
        SyncedMember.SERVER.accounts.revoke("queries-profile-3");
        // With the tokens revoked, the update fails with code 10000 rather than 401.
        assertEquals(10000, ((InvalidQueryException) SyncedMember.error(
                aktivo.updateUserProfile(profile("", new Height(new HeightCm(170)), new Weight(new WeightKg(62)))))).errorCode());
    }
}
