/*
 * Shows and edits the signed-in user's profile, switching between a read-only view and an edit
 * form, and acts as the view of a presenter that loads and saves the profile. On start the
 * presenter fetches the profile unless one is held, and showUserProfile fills both the form fields
 * and the read-only labels. Country choice comes back through onActivityResult and updateLocale,
 * which sets the state visibility, the postal-code hint and the dialing-code prefill. The
 * required-field bitmask built in onStart controls which containers show and which fields
 * updateUserProfileInfo checks. That method builds a UserInfo for the presenter, whose answer
 * arrives in saved or showError.
 */
package com.cynenix.user.screens;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.cynenix.mvp.DaggerMVPFragment;
import com.cynenix.network.errors.CynenixApiException;
import com.cynenix.network.model.UserAddress;
import com.cynenix.network.model.UserInfo;
import com.cynenix.theme.selectcountry.SelectCountryActivity;
import com.cynenix.theme.widget.ThemeToolbar;
import com.cynenix.tools.KeyboardUtilsKt;
import com.cynenix.user.R;
import com.cynenix.user.UserProfileActivity;
import com.cynenix.user.UserRequirement;
import com.cynenix.user.screens.gender.Gender;
import com.cynenix.user.screens.gender.GenderAdapter;
import com.cynenix.user.screens.gender.GenderItem;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;

import org.threeten.bp.Instant;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.temporal.ChronoUnit;

import timber.log.Timber;

public class UserProfileFragment extends DaggerMVPFragment<UserProfileView, UserProfilePresenter> implements UserProfileView, DatePickerDialog.OnDateSetListener {

    /**
     * Request code passed to the country picker, so onActivityResult can tell its result from
     * others.
     */
    private static final int REQUEST_CODE_SELECT_COUNTRY = 789;

    public ViewSwitcher switcher;
    public boolean isEditMode = false;
    public UserInfo userInfo;
    public ViewGroup rootView;
    public ViewGroup addressContainer;
    public ViewGroup countryContainer;
    public ViewGroup phoneContainer;
    public ViewGroup birthdateContainer;
    public TextInputLayout stateLayout;
    public TextInputLayout postalcodeLayout;

    public TextInputEditText firstName;
    public TextInputEditText lastName;
    public TextInputEditText birthDate;
    public TextView country;
    public TextInputEditText streetAddress;
    public TextInputEditText postalcode;
    public TextInputEditText city;
    public TextInputEditText state;
    public TextView emailAddress;
    public TextInputEditText phone;

    public View toolbarProgress;
    public AppCompatImageView toolbarEdit;
    public AppCompatImageView toolbarSave;

    public TextView viewmodeName;
    public TextView viewmodeStreet;
    public TextView viewmodePlzCity;
    public TextView viewmodeState;
    public TextView viewmodeCountry;
    public TextView viewmodePhone;
    public TextView viewmodeBirthdate;
    public Spinner genderSpinner;
    public TextView viewmodeGenderLabel;
    public TextView viewmodeGender;
    /**
     * Formatting watcher currently attached to the phone field; setPhoneNumber removes it before
     * it attaches a new one, so only one is active at a time.
     */
    public PhoneNumberFormattingTextWatcher phoneNumberFormattingTextWatcher;
    public ThemeToolbar toolbar;
    public DatePickerDialog datePickerDialog;

    /**
     * OR of the value of each required UserRequirement passed in the arguments; zero means no
     * extra field is required, and it is tested with (bitmask & X.value) == X.value.
     */
    public int bitmask;
    /**
     * Host activity or parent fragment that gets loading and success callbacks; when null, the
     * fragment shows its own progress and finishes the activity itself.
     */
    public UserProfileListener listener;

    /**
     * The profile as the account tab shows it: in view mode, or right away in edit mode.
     */
    public static UserProfileFragment create(boolean isEditMode) {
        // The edit-mode flag is read in onCreateView, which decides whether the switcher starts on
        // the edit form.
        final Bundle args = new Bundle(1);
        args.putBoolean("extra-is-edit-mode", isEditMode);
        final UserProfileFragment fragment = new UserProfileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void isLoading(boolean isLoading) {
        // Progress is shown by the listener when there is one; otherwise the toolbar spinner is
        // used.
        if (listener != null) {
            listener.isLoading(isLoading);
        } else {
            toolbarProgress.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // The picker month is zero-based, which matches Calendar.MONTH, so it is set unchanged;
        // the hour and minute stay at the current time.
        final Calendar calendar = Calendar.getInstance();

        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        updateBirthDateText(calendar);
    }

    // true if the field holds text beyond a bare dialing code
    public final boolean isPhoneNumberSet() {
        // The text is trimmed before the emptiness check, so text of spaces alone counts as
        // empty.
        if (!phone.getText().toString().trim().isEmpty()) {
            // The trimmed text is compared to the first, dialing-code part of each "+EX,<Country
            // code>" entry.
            final String phoneNumber = phone.getText().toString().trim();

            String code = null;

            // iterate dialing country code with format: +EX,<Country code>
            for (final String entry : getResources().getStringArray(R.array.user_dialing_country_code)) {
                // the field holds only a dialing code, remember it
                final String[] dialingCodes = entry.split(",");
                // An exact match means the field holds only a prefilled dialing code, so the loop
                // stops and the method returns false; text with any digits after the code matches
                // no entry and returns true.
                if (dialingCodes[0].trim().equals(phoneNumber.trim())) {
                    code = dialingCodes[1];
                    break;
                }
            }

            return code == null;
        }

        return false;
    }

    public final boolean isGenderSet() {
        // The spinner must already have its GenderAdapter and a selection, or the cast and
        // getGender call fail; UNDEFINED counts as not chosen.
        final GenderItem gender = (GenderItem) genderSpinner.getSelectedItem();
        return gender.getGender() != Gender.UNDEFINED;
    }

    // true if the field holds no text
    private static boolean isEmpty(final TextView view) {
        return view.getText().toString().isEmpty();
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_SELECT_COUNTRY && resultCode == Activity.RESULT_OK) {
            // The picker returns the chosen Locale as a serializable extra, and updateLocale
            // applies it to the country field and the fields that depend on it.
            final Locale locale = (Locale) data.getSerializableExtra("result_locale");
            updateLocale(locale);
        }
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // The listener is taken from the activity first; if that does not implement it, the parent
        // fragment is cast, and a non-matching parent leaves the listener as it was.
        if (context instanceof UserProfileListener) {
            listener = (UserProfileListener) context;
        } else {
            try {
                listener = (UserProfileListener) getParentFragment();
            } catch (ClassCastException e) {
                // do nothing.
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.user_fragment_profile, container, false);
        firstName = (TextInputEditText) layout.findViewById(R.id.firstname);
        lastName = (TextInputEditText) layout.findViewById(R.id.lastname);

        birthDate = (TextInputEditText) layout.findViewById(R.id.birthDate);

        country = (TextView) layout.findViewById(R.id.country);

        streetAddress = (TextInputEditText) layout.findViewById(R.id.streetAddress);
        postalcode = (TextInputEditText) layout.findViewById(R.id.postalcode);
        city = (TextInputEditText) layout.findViewById(R.id.city);
        state = (TextInputEditText) layout.findViewById(R.id.state);
        stateLayout = (TextInputLayout) layout.findViewById(R.id.stateLayout);

        emailAddress = (TextView) layout.findViewById(R.id.emailAddress);
        phone = (TextInputEditText) layout.findViewById(R.id.phone);

        switcher = (ViewSwitcher) layout.findViewById(R.id.switcher);

        postalcodeLayout = (TextInputLayout) layout.findViewById(R.id.postalcodeLayout);

        viewmodeName = (TextView) layout.findViewById(R.id.viewmodeName);
        viewmodeStreet = (TextView) layout.findViewById(R.id.viewmodeStreet);
        viewmodePlzCity = (TextView) layout.findViewById(R.id.viewmodePlzCity);
        viewmodeState = (TextView) layout.findViewById(R.id.viewmodeState);
        viewmodeCountry = (TextView) layout.findViewById(R.id.viewmodeCountry);
        viewmodePhone = (TextView) layout.findViewById(R.id.viewmodePhone);
        viewmodeBirthdate = (TextView) layout.findViewById(R.id.viewmodeBirthdate);

        rootView = (ViewGroup) layout.findViewById(R.id.userProfileRoot);

        addressContainer = (ViewGroup) layout.findViewById(R.id.addressContainer);
        countryContainer = (ViewGroup) layout.findViewById(R.id.countryContainer);
        phoneContainer = (ViewGroup) layout.findViewById(R.id.phoneContainer);
        birthdateContainer = (ViewGroup) layout.findViewById(R.id.birthdateContainer);

        genderSpinner = (Spinner) layout.findViewById(R.id.genderSpinner);
        viewmodeGenderLabel = (TextView) layout.findViewById(R.id.viewmodeGenderLabel);
        viewmodeGender = (TextView) layout.findViewById(R.id.viewmodeGender);

        final Calendar calendar = Calendar.getInstance();
        // The picker opens on today's month and day, eighteen years back, which is the youngest
        // age updateUserProfileInfo accepts.
        datePickerDialog = new DatePickerDialog(requireContext(), this, calendar.get(Calendar.YEAR)-18, calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        toolbarProgress = layout.findViewById(R.id.toolbarProgress);
        toolbar = (ThemeToolbar) layout.findViewById(R.id.userProfileToolbar);
        toolbar.setupToolbar((AppCompatActivity) requireActivity(), true);

        toolbarEdit = (AppCompatImageView) layout.findViewById(R.id.toolbarEdit);
        toolbarEdit.setOnClickListener((view) -> {
                    // Clearing the held profile makes onStart fetch it again when the user returns
                    // from the edit screen.
                    userInfo = null; // reload the profile on the next start
                    startActivity(UserProfileActivity.createIntent(requireContext(), null));
                }
        );
        toolbarSave = (AppCompatImageView) layout.findViewById(R.id.toolbarSave);
        toolbarSave.setOnClickListener((view) ->
                updateUserProfileInfo()
        );
        // setIsEditMode changes the toolbar icons, so it has to run after those views are found;
        // showNext moves the switcher from the read-only child to the edit form.
        if (getArguments() != null && getArguments().getBoolean("extra-is-edit-mode", false)) {
            if (!this.isEditMode) {
                switcher.showNext();
                setIsEditMode(true);
            }
        } else {
            setIsEditMode(false);
        }

        // The adapter is set here, before any profile arrives, because showUserProfile and
        // isGenderSet rely on its items.
        genderSpinner.setAdapter(new GenderAdapter(requireContext(), R.layout.user_listitem_spinner_gender));


        return layout;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The button tint is applied after show, because the dialog buttons only exist once the
        // dialog has been shown.
        birthDate.setOnClickListener((view) -> {
            datePickerDialog.show();

            // Tint the dialog buttons with the theme color
            datePickerDialog.getButton(DatePickerDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.theme_display));
            datePickerDialog.getButton(DatePickerDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.theme_display));
        });

        // Only callers that pass a set of required fields change which containers show; with no
        // such argument every container keeps its layout visibility.
        if (getArguments() != null && getArguments().getSerializable("extra-required-fields") != null) {
            final EnumSet<UserRequirement> fields = (EnumSet<UserRequirement>) getArguments().getSerializable("extra-required-fields");

            if (fields != null && !fields.isEmpty()) {
                // An empty set leaves the bitmask at its earlier value, which is zero on a new
                // fragment.
                bitmask = 0;
                for (UserRequirement uspf : fields) {
                    bitmask |= uspf.value;
                }
            }

            // The address and country blocks show when either ADDRESS or ZIPCODE is required,
            // because the postal code lives inside the address block.
            addressContainer.setVisibility((bitmask & UserRequirement.ADDRESS.value) == UserRequirement.ADDRESS.value || (bitmask & UserRequirement.ZIPCODE.value) == UserRequirement.ZIPCODE.value ? View.VISIBLE : View.GONE);
            countryContainer.setVisibility((bitmask & UserRequirement.ADDRESS.value) == UserRequirement.ADDRESS.value || (bitmask & UserRequirement.ZIPCODE.value) == UserRequirement.ZIPCODE.value ? View.VISIBLE : View.GONE);
            phoneContainer.setVisibility((bitmask & UserRequirement.PHONE.value) == UserRequirement.PHONE.value ? View.VISIBLE : View.GONE);
            birthdateContainer.setVisibility((bitmask & UserRequirement.BIRTHDATE.value) == UserRequirement.BIRTHDATE.value ? View.VISIBLE : View.GONE);
        }

        country.setOnClickListener(
                view -> SelectCountryActivity.Companion.start(UserProfileFragment.this, REQUEST_CODE_SELECT_COUNTRY)
        );

        // A profile kept from an earlier start is not fetched again; the edit button clears it to
        // force a reload.
        if (userInfo == null)
            presenter.fetchUserInfo();
    }

    @Override
    public void saved(final UserInfo userInfo) {
        // The keyboard is hidden first so it does not cover the Snackbar or stay open when the
        // activity finishes.
        KeyboardUtilsKt.hideKeyboard(rootView);

        // Update the current model
        showUserProfile(userInfo);
        isLoading(false);

        // Without a listener the fragment runs in its own activity, so a successful save closes
        // that activity.
        if (listener != null) {
            listener.onSuccess(userInfo);
        } else {
            requireActivity().finish();
        }
    }

    public final void setIsEditMode(final boolean isEdit) {
        // Edit and save icons are exclusive: view mode shows edit with a back arrow, edit mode
        // shows save with a close icon.
        isEditMode = isEdit;
        toolbarEdit.setVisibility(!isEdit ? View.VISIBLE : View.GONE);
        toolbarSave.setVisibility(!isEdit ? View.GONE : View.VISIBLE);

        if (this.isEditMode) {
            toolbar.setNavigationIcon(R.drawable.theme_ic_close);
        } else {
            toolbar.setNavigationIcon(R.drawable.theme_ic_back_arrow);
        }
    }

    public final void setPhoneNumber(final String phoneNumber, final String countryIso) {

        if (phoneNumber != null && !phoneNumber.isEmpty()) {
            // The two-argument formatNumber is used only when a country is known on API levels
            // above Lollipop; otherwise the single-argument form is used.
            if (countryIso != null && !countryIso.isEmpty() && Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                this.phone.setText(PhoneNumberUtils.formatNumber(phoneNumber, countryIso));
                this.viewmodePhone.setText(PhoneNumberUtils.formatNumber(phoneNumber, countryIso));
            } else {
                this.phone.setText(PhoneNumberUtils.formatNumber(phoneNumber));
                this.viewmodePhone.setText(PhoneNumberUtils.formatNumber(phoneNumber));
            }
        } else {
            // With no stored number but a known country, the dialing code for that country is
            // looked up by comparing the second part of each entry to the ISO code.
            if (countryIso != null && !countryIso.isEmpty()) {
                // get and existing dialing code
                String code = null;

                for (final String entry : getResources().getStringArray(R.array.user_dialing_country_code)) {
                    final String[] dialingCodes = entry.split(",");
                    if (dialingCodes[1].trim().equals(countryIso.trim())) {
                        code = dialingCodes[0];
                        break;
                    }
                }

                // The code is only written when the field does not already hold a real number, so
                // switching country replaces a bare code but keeps a typed number.
                if (code != null && !isPhoneNumberSet()) {
                    this.phone.setText(PhoneNumberUtils.formatNumber(code));

                    // The cursor goes to the end so the user types straight after the prefilled
                    // code.
                    if (this.phone.getText().toString() != null)
                        this.phone.setSelection(this.phone.getText().length());
                }
            }
        }

        if (this.phone.getText() != null) {
            // The old watcher is always removed, but a new one is added only for a known country
            // on newer API levels, so otherwise no live formatting stays on the field.
            this.phone.removeTextChangedListener(phoneNumberFormattingTextWatcher); // remove first, then add a new one
            if (countryIso != null && !countryIso.isEmpty() && Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                this.phoneNumberFormattingTextWatcher = new PhoneNumberFormattingTextWatcher(countryIso);
                this.phone.addTextChangedListener(this.phoneNumberFormattingTextWatcher);
            }
        }
    }

    @Override
    public void showError(final Throwable throwable) {
        // API errors carry a message meant for the user and are shown as is; any other error is
        // logged and replaced by a generic text.
        if (throwable instanceof CynenixApiException)
            Snackbar.make(rootView, throwable.getMessage(), Snackbar.LENGTH_LONG).show();
        else {
            Timber.e(throwable);
            Snackbar.make(rootView, R.string.user_profile_edit_label_error, Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    public void showUserProfile(final UserInfo userInfo) {
        // The profile is kept so onStart skips the fetch next time.
        this.userInfo = userInfo;

        emailAddress.setText(userInfo.email);

        firstName.setText(userInfo.firstname);
        lastName.setText(userInfo.lastname);

        if (userInfo.address != null) {
            streetAddress.setText(userInfo.address.streetAddress);

            postalcode.setText(userInfo.address.postalCode);
            city.setText(userInfo.address.city);
            state.setText(userInfo.address.state);

            // With an address but no country code, the device's default locale picks the country;
            // with no address at all the country field is left untouched.
            if (userInfo.address.countryCode != null)
                updateLocale(new Locale("", userInfo.address.countryCode));
            else
                updateLocale(Locale.getDefault());
        }

        if (userInfo.address != null)
            setPhoneNumber(userInfo.phoneNumber, userInfo.address.countryCode);
        else
            setPhoneNumber(userInfo.phoneNumber, null);


        // When a birth date exists, the picker is moved to it and the field text and tag are set,
        // so saving unchanged sends the same date back.
        final Calendar calendar = userInfo.getBirthDateCalendar();
        if (calendar != null) {
            datePickerDialog.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            updateBirthDateText(calendar);
        }

        if (userInfo.gender != null) {
            final String gt = userInfo.gender;
            genderSpinner.setSelection(GenderItem.getPosition(gt));
        }

        // The display name is only set when both names are present; it is built by the user core
        // the presenter holds.
        if (userInfo.firstname != null && userInfo.lastname != null)
            viewmodeName.setText(presenter.userCore.get().displayName(userInfo));
        if (userInfo.address != null) {
            viewmodeStreet.setText(userInfo.address.streetAddress);

            // The postal code and city are joined with a space, for example "12345" and
            // "Springfield" give "12345 Springfield"; when one is null the other is shown alone,
            // and when both are null the label keeps its old text.
            if (userInfo.address.postalCode != null && userInfo.address.city != null)
                viewmodePlzCity.setText(String.format("%s %s", userInfo.address.postalCode, userInfo.address.city));
            else if (userInfo.address.postalCode != null)
                viewmodePlzCity.setText(userInfo.address.postalCode);
            else if (userInfo.address.city != null)
                viewmodePlzCity.setText(userInfo.address.city);

            // display label rather than code if available
            try {
                // A null country code makes the Locale constructor throw, which the catch turns
                // into an empty label.
                final Locale locale = new Locale("", userInfo.address.countryCode);
                viewmodeCountry.setText(locale.getDisplayCountry());
            } catch (Exception e) {
                viewmodeCountry.setText("");
            }

            // The state row is hidden when the state is null or empty, so no blank line remains in
            // the address.
            final boolean hasState = !TextUtils.isEmpty(userInfo.address.state);
            viewmodeState.setVisibility(hasState ? View.VISIBLE : View.GONE);
            if (hasState)
                viewmodeState.setText(userInfo.address.state);
        }

        if (userInfo.address != null)
            setPhoneNumber(userInfo.phoneNumber, userInfo.address.countryCode);
        else
            setPhoneNumber(userInfo.phoneNumber, null);

        if (userInfo.gender != null) {
            viewmodeGenderLabel.setVisibility(View.VISIBLE);
            viewmodeGender.setVisibility(View.VISIBLE);

            // The display name is taken from the gender list at the position GenderItem gives for
            // the stored value, the same position used for the spinner.
            final List<GenderItem> genders = GenderItem.getGenderList(requireContext());
            final GenderItem gender = genders.get(GenderItem.getPosition(userInfo.gender));
            viewmodeGender.setText(gender.getDisplayName());
        }

        if (userInfo.getBirthDateCalendar() != null) {
            final DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());

            viewmodeBirthdate.setText(df.format(userInfo.getBirthDateCalendar().getTime()));
        }
    }

    public final void updateBirthDateText(final Calendar calendar) {
        // Medium style in the device locale, such as an abbreviated month name, is used for both
        // the edit field and the read-only label.
        final DateFormat df = java.text.DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());

        birthDate.setText(df.format(calendar.getTime()));
        // The tag holds the Calendar itself; updateUserProfileInfo reads the date from this tag,
        // not from the formatted text.
        birthDate.setTag(calendar);
    }

    public final void updateLocale(final Locale locale) {
        country.setText(locale.getDisplayCountry());
        // The Locale kept in the tag is what updateUserProfileInfo reads to get the country code
        // it saves.
        country.setTag(locale);    // required for update

        // For countries in the shouldHideState list, the state field is hidden and its text
        // cleared, so no stale state is saved; other countries show it.
        stateLayout.setVisibility(shouldHideState(locale) ? View.GONE : View.VISIBLE);

        // Check if postalcode should be altered a pattern (very rough logic)
        if (shouldHideState(locale)) {
            postalcodeLayout.setHint(getString(R.string.user_profile_edit_label_address_postalcode_eu));
            state.setText("");
        } else if (locale.getCountry().equals(Locale.US.getCountry())) {
            postalcodeLayout.setHint(getString(R.string.user_profile_edit_label_address_postalcode_us));
        } else {
            postalcodeLayout.setHint(getString(R.string.user_profile_edit_label_address_postalcode_others));
        }

        // A null number makes setPhoneNumber only prefill the dialing code of the new country when
        // the field holds no real number.
        setPhoneNumber(null, locale.getCountry());
    }

    public static boolean shouldHideState(final Locale locale) {
        // Matches the two-letter country code against a fixed list; any other code, including an
        // empty one from a locale without a country, keeps the state field.
        switch (locale.getCountry()) {
            case "AT":
            case "BE":
            case "BG":
            case "HR":
            case "CY":
            case "CZ":
            case "DK":
            case "EE":
            case "FI":
            case "FR":
            case "DE":
            case "GR":
            case "HU":
            case "IE":
            case "IT":
            case "LV":
            case "LT":
            case "LU":
            case "MT":
            case "NL":
            case "PL":
            case "PT":
            case "RO":
            case "SK":
            case "SI":
            case "ES":
            case "SE":
            case "JP":
                return true;
        }

        return false;
    }

    public void updateUserProfileInfo() {
        final UserRequirement addr = UserRequirement.ADDRESS;
        final UserRequirement zip = UserRequirement.ZIPCODE;

        // All three messages are loaded before checking, because several fields can fail at once.
        final String mandatoryContent = getString(R.string.user_profile_edit_label_error_mandatory_field);
        final String tooShort = getString(R.string.user_profile_edit_label_error_too_short);
        final String wrongFormat = getString(R.string.user_profile_edit_label_error_wrong_format);

        // Every check below runs even after one fails, so all invalid fields show their error
        // together; the profile is sent only if none failed.
        boolean validate = true;

        // Mandatory fields to be set by the caller

        if ((bitmask & addr.value) == addr.value) {
            // A required address needs street, postal code and city; the state is never required
            // here.
            if (isEmpty(streetAddress)) {
                streetAddress.setError(mandatoryContent);
                validate = false;
            }
            if (isEmpty(postalcode)) {
                postalcode.setError(mandatoryContent);
                validate = false;
            }
            if (isEmpty(city)) {
                city.setError(mandatoryContent);
                validate = false;
            }
        }

        if ((bitmask & zip.value) == zip.value) {
            if (isEmpty(postalcode)) {
                postalcode.setError(mandatoryContent);
                validate = false;
            }
        }

        // default required values
        if (isEmpty(firstName)) {
            // First and last name are required no matter which fields the caller asked for.
            firstName.setError(mandatoryContent);
            validate = false;
        }
        if (isEmpty(lastName)) {
            lastName.setError(mandatoryContent);
            validate = false;
        }

        if ((bitmask & UserRequirement.BIRTHDATE.value) == UserRequirement.BIRTHDATE.value) {
            if (isEmpty(birthDate)) {
                birthDate.setError(mandatoryContent);
                validate = false;
            }
        }
        // The age check runs whenever a date was picked, even when the birth date is not required.
        final Calendar calendar = (Calendar) birthDate.getTag();
        if (calendar != null) {
            final ZonedDateTime zonedBirth = ZonedDateTime.ofInstant(Instant.ofEpochMilli(calendar.getTimeInMillis()), ZoneId.systemDefault());
            // until counts whole years between the birth instant and now in the system zone;
            // someone who turns 18 tomorrow counts 17 and gets the underage error.
            if (!isEmpty(birthDate) && zonedBirth.until(ZonedDateTime.ofInstant(Instant.ofEpochMilli(System.currentTimeMillis()), ZoneId.systemDefault()), ChronoUnit.YEARS) < 18) {
                birthDate.setError(getString(R.string.user_profile_edit_label_error_underaged_user));
                validate = false;
            }
        }

        // A field holding only a dialing code counts as empty, so a required phone fails with just
        // the prefill.
        final boolean validPhone = isPhoneNumberSet();
        if ((bitmask & UserRequirement.PHONE.value) == UserRequirement.PHONE.value && !validPhone) {
            phone.setError(mandatoryContent);
            validate = false;
        }

        // Semi-Hack: Validate phones that are listed as emergency phone numbers only
        final String phoneNumber = phone.getText().toString();
        // The format check only applies to numbers the platform treats as emergency numbers; those
        // must also match the general phone pattern.
        if (validPhone && PhoneNumberUtils.isEmergencyNumber(phoneNumber)) {
            if (!Patterns.PHONE.matcher(phoneNumber).matches()) {
                phone.setError(wrongFormat);
                validate = false;
            }
        }

        if (!isEmpty(postalcode)) {
            // Any non-empty postal code under five characters fails, for example "1234" has length
            // 4; empty passes unless a required rule caught it above.
            if (postalcode.getText().length() < 5) {
                postalcode.setError(tooShort);
                validate = false;
            }
        }

        // A missing gender has no field to mark, so the error is shown as a Snackbar instead.
        if ((bitmask & UserRequirement.GENDER.value) == UserRequirement.GENDER.value && !isGenderSet()) {
            Snackbar.make(rootView, R.string.user_profile_update_label_empty_gender, Snackbar.LENGTH_LONG).show();
            validate = false;
        }

        // All text values are trimmed before they go into the builder.
        if (validate) {
            final UserInfo.Builder builder = new UserInfo.Builder();
            builder.firstname = firstName.getText().toString().trim();
            builder.lastname = lastName.getText().toString().trim();


            // The picked Calendar is sent as an ISO-style yyyy-MM-dd date in the system zone; with
            // no tag the builder's birth date is left unset.
            if (birthDate.getTag() != null) {
                final ZonedDateTime zonedDateTime = ZonedDateTime.ofInstant(Instant.ofEpochMilli(((Calendar) birthDate.getTag()).getTimeInMillis()), ZoneId.systemDefault());
                final DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
                builder.birthDate = zonedDateTime.format(formatter);
            }

            // A bare dialing code is left out, so no phone number is sent for a field the user
            // never filled.
            if (isPhoneNumberSet())
                builder.phoneNumber = phone.getText().toString().trim();

            if (isGenderSet()) {
                final GenderItem gender = (GenderItem) genderSpinner.getSelectedItem();
                builder.gender = gender.getGender().name();
            }

            // add address, if mandatory, no required fields were passed, or any of the address fields are given
            if ((bitmask & addr.value) == addr.value || (bitmask & zip.value) == zip.value || getArguments() == null || !getArguments().containsKey("extra-required-fields") || !isEmpty(streetAddress) || !isEmpty(city) || !isEmpty(postalcode) || !isEmpty(state)) {
                // The address is built when it is required, when the caller gave no required-field
                // set, or when any address field has text.
                final Locale locale = (Locale) country.getTag();
                final String countryCode = locale == null ? null : locale.getCountry();

                final UserAddress.Builder address = new UserAddress.Builder();
                // With no country chosen the code is sent as an empty string, not null.
                address.countryCode = countryCode == null ? "" : countryCode;
                address.streetAddress = streetAddress.getText().toString().trim();
                address.postalCode = postalcode.getText().toString().trim();
                address.state = state.getText().toString().trim();
                address.city = city.getText().toString().trim();

                builder.address = new UserAddress(address);
            }

            final UserInfo userInfo = new UserInfo(builder);

            // The presenter answers through saved on success or showError on failure.
            presenter.updateUserInfo(userInfo);
        }
    }
}
