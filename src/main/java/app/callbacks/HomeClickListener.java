/*
 * Handles clicks for ProfileFragment, with one listener instance per button and the integer action
 * fixed at construction. Most actions start an activity from the fragment. The others open a web
 * link, open Instagram with a browser fallback, show a delete-account confirmation, sign the user
 * out or open the image picker. Any action code outside 0 to 10 falls through to the referral
 * screen.
 */
package app.callbacks;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.elsatia.gaming.ChatActivity;
import com.elsatia.gaming.RedeemActivity;
import com.elsatia.gaming.RedeemHistoryActivity;
import com.elsatia.gaming.ReferralActivity;
import com.elsatia.gaming.SearchUsersActivity;
import com.elsatia.gaming.SocialActivity;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;

public final class HomeClickListener implements View.OnClickListener {
    public final int action;
    public final ProfileFragment fragment;

    public HomeClickListener(ProfileFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Codes: 0 chat, 1 privacy policy link, 2 delete-account dialog, 3 Instagram, 4 sign out,
        // 5 friends search, 6 image picker, 7 social, 8 redeem, 9 redeem history, 10 global
        // search, and any other value referral.
        switch (this.action) {
            case 0: {
                this.fragment.startActivity(new Intent(this.fragment.getContext(), ChatActivity.class));
                return;
            }
            case 1:
                // An ACTION_VIEW intent with an https URI lets the system choose which installed
                // app handles the link.
                this.fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://legal-pages.example/privacy-policy")));
                return;
            case 2: {
                AlertDialog.Builder titleBuilder = new AlertDialog.Builder(this.fragment.getContext());
                // The title, the message and the negative label are set on the builder's params
                // directly.
                AlertController.AlertParams params = titleBuilder.P;
                params.mTitle = "Delete Account?";
                params.mMessage = "This will permanently delete your profile, stats, and game data. This action cannot be undone.";
                // Only the DELETE button does work: it hands the confirmation to
                // DialogDismissListener with action 1 on the same fragment. CANCEL has no
                // listener, so it only closes the dialog.
                titleBuilder.setPositiveButton("DELETE", new DialogDismissListener(this.fragment, 1));
                params.mNegativeButtonText = "CANCEL";
                titleBuilder.show();
                return;
            }
            case 3: {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/example_profile/"));
                // Setting the package limits the intent to the Instagram app. If that app is
                // absent, startActivity throws ActivityNotFoundException, and the catch reopens
                // the same URL with no package set.
                intent.setPackage("com.instagram.android");
                try {
                    this.fragment.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // Instagram app not installed: open the profile in a browser
                    this.fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/example_profile/")));
                }
                return;
            }
            case 4:
                this.fragment.signOutUser();
                return;
            case 5: {
                Intent intent = new Intent(this.fragment.getContext(), SearchUsersActivity.class);
                // Case 10 starts the same activity with mode set to global, so the two search
                // entries differ only in this extra.
                intent.putExtra("mode", "friends");
                this.fragment.startActivity(intent);
                return;
            }
            case 6:
                this.fragment.openImagePicker();
                return;
            case 7: {
                this.fragment.startActivity(new Intent(this.fragment.getContext(), SocialActivity.class));
                return;
            }
            case 8: {
                this.fragment.startActivity(new Intent(this.fragment.getContext(), RedeemActivity.class));
                return;
            }
            case 9: {
                this.fragment.startActivity(new Intent(this.fragment.getContext(), RedeemHistoryActivity.class));
                return;
            }
            case 10: {
                Intent intent = new Intent(this.fragment.getContext(), SearchUsersActivity.class);
                intent.putExtra("mode", "global");
                this.fragment.startActivity(intent);
                return;
            }
            default: {
                // Every action other than 0 through 10 lands here and opens ReferralActivity.
                this.fragment.startActivity(new Intent(this.fragment.getContext(), ReferralActivity.class));
                return;
            }
        }
    }
}
