/*
 * Hosts UserProfileFragment in edit mode. createIntent stores the set of required fields under the
 * extra-config key. onCreate reads that set back and hands it to the fragment as
 * extra-required-fields, together with flags for edit mode and no padding.
 */
package com.cynenix.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cynenix.user.screens.UserProfileFragment;

import dagger.android.support.DaggerAppCompatActivity;

import java.util.EnumSet;

public class UserProfileActivity extends DaggerAppCompatActivity {

    /**
     * EnumSet is Serializable, so the set can travel as a serializable Intent extra.
     */
    public static Intent createIntent(@NonNull Context context, @NonNull EnumSet<UserRequirement> requiredFields) {
        Intent startIntent = new Intent(context, UserProfileActivity.class);
        startIntent.putExtra("extra-config", requiredFields);
        return startIntent;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_profile);

        // The capacity of 3 matches the three arguments put below.
        Bundle args = new Bundle(3);
        args.putSerializable("extra-required-fields", getIntent().getSerializableExtra("extra-config"));
        args.putBoolean("extra-is-edit-mode", true);
        args.putBoolean("extra-force-no-padding", true);

        Fragment fragment = new UserProfileFragment();
        fragment.setArguments(args);

        // On recreation the fragment manager restores the earlier fragment itself, and adding
        // another would stack a second copy. In that case the fragment built above is simply never
        // attached.
        if (savedInstanceState == null) getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.container, fragment)
                .commit();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation goes through back handling, and returning true marks the event as handled.
        onBackPressed();
        return true;
    }
}
