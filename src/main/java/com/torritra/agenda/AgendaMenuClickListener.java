package com.torritra.agenda;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torritra.edufair.R;
import com.torritra.helper.Utility;
import com.torritra.models.statecall.offline.Agenda;

/**
 * Opens the per-row popup with note, reminder and bookmark items. The adapter, holder, agenda and
 * position are captured when the row is bound. The item listeners read them through this object.
 */
class AgendaMenuClickListener implements View.OnClickListener {

     final AgendaAdapter adapter;
     final int position;
     final AgendaAdapter.AgendaViewHolder holder;
     final Agenda agenda;

     AgendaMenuClickListener(final AgendaAdapter adapter, final AgendaAdapter.AgendaViewHolder holder,
                                    final Agenda agenda, final int position) {

        this.adapter = adapter;
        this.holder = holder;
        this.agenda = agenda;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        // A new popup is built on every click. Nothing is kept between openings.
        final PopupWindow popupWindow = new PopupWindow(v.getContext());
        LayoutInflater layoutInflater = (LayoutInflater) v.getContext().getSystemService(v.getContext().LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.layout_pop_up_menu_schedule, null);
        // On older platform versions a PopupWindow only closes on an outside touch when it has a
        // background, hence the transparent drawable.
        popupWindow.setFocusable(true);

        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(popupView);


        final int[] location = new int[2];

        // location[1] is the anchor's top edge in window coordinates.
        holder.menuView.getLocationInWindow(location);

        final int y_pos = location[1];
        System.out.println("Position Y:" + y_pos);

        DisplayMetrics displayMetrics = adapter.context.getResources().getDisplayMetrics();

        boolean tabletSize = adapter.context.getResources().getBoolean(R.bool.isTablet);
        // The flip threshold is heightPixels * factor / 3, about 73% of the screen on phones and
        // 80% on tablets.
        double heightDiff = tabletSize ? 2.4 : 2.2;

        // For example, a 1920 px tall phone gives 1920 * 2.2 / 3 = 1408 px.
        double thirdHeight = displayMetrics.heightPixels * heightDiff / 3;
        int height = (int) thirdHeight;
        System.out.println("Height:" + height);

        // By default the popup is pulled up by the anchor height minus 20 px, overlapping the
        // anchor. A 48 px anchor gives an offset of -28.
        int update_height = holder.menuView.getHeight() - 20;

        int menuSize = popupWindow.getContentView().getMeasuredHeight();
        System.out.println("Menu:" + menuSize);

        // Open the menu above the anchor when it sits too low on the screen
        if ((y_pos + holder.menuView.getHeight()) > height) {
            // These offsets are raw pixels and do not scale with density.
            popupWindow.showAsDropDown(holder.menuView, 0, tabletSize ? -150 : -250);
            System.out.println("Open Top");
        } else {
            popupWindow.showAsDropDown(holder.menuView, 0, -update_height);
            System.out.println("Open Bottom");
        }

        // Dim the content behind the popup
        View container = (View) (Build.VERSION.SDK_INT > 22 ? popupWindow.getContentView().getParent().getParent() : popupWindow.getContentView().getParent());
        WindowManager wm = (WindowManager) v.getContext().getSystemService(v.getContext().WINDOW_SERVICE);
        // This must run after showAsDropDown, because the popup's window and its params exist only
        // once shown. On API 23+ the content sits one level deeper, so the window container is two
        // parents up.
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
        p.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // 0 means no dimming and 1 means fully dark.
        p.dimAmount = 0.3f;
        wm.updateViewLayout(container, p);

        LinearLayout menuTakeNote = (LinearLayout) popupWindow.getContentView().findViewById(R.id.menuTakeNote);
        LinearLayout menuReminder = (LinearLayout) popupWindow.getContentView().findViewById(R.id.menuReminder);
        LinearLayout menuBookmark = (LinearLayout) popupWindow.getContentView().findViewById(R.id.menuBookmark);

        ImageView ivBookmark = (ImageView) popupWindow.getContentView().findViewById(R.id.ivBookmark);
        ImageView ivReminder = (ImageView) popupWindow.getContentView().findViewById(R.id.ivReminder);

        TextView tvBookmark = (TextView) popupWindow.getContentView().findViewById(R.id.tvBookmark);
        TextView tvReminder = (TextView) popupWindow.getContentView().findViewById(R.id.tvReminder);

        // The bookmark item is always hidden. Its state and listener are still set up below.
        menuBookmark.setVisibility(View.GONE);

        // "YES" (any case) means bookmarked. Null or any other value shows the hollow icon. The
        // selected flag holds the state that BookmarkMenuClickListener toggles.
        if (agenda.getIsFav() != null && agenda.getIsFav().equalsIgnoreCase("YES")) {
            ivBookmark.setImageDrawable(adapter.context.getResources().getDrawable(R.drawable.bookmark_agenda));
            ivBookmark.setColorFilter(Color.parseColor("#757575"));
            ivBookmark.setColorFilter(Color.parseColor(adapter.utils.getStringPref(Utility.THEME_COLOR)));
            ivBookmark.setSelected(true);
            tvBookmark.setTextColor(Color.parseColor(adapter.utils.getStringPref(Utility.THEME_COLOR)));
        } else {
            ivBookmark.setSelected(false);
            ivBookmark.setImageDrawable(adapter.context.getResources().getDrawable(R.drawable.bookmark_hollow));
            ivBookmark.setColorFilter(null);
            tvBookmark.setTextColor(adapter.context.getResources().getColor(R.color.textPrimary));
        }

        if (agenda.getReminder() != null && agenda.getReminder().equalsIgnoreCase("YES")) {
            ivReminder.setImageDrawable(adapter.context.getResources().getDrawable(R.drawable.bell_active));
            ivReminder.setColorFilter(Color.parseColor(adapter.utils.getStringPref(Utility.THEME_COLOR)));
            ivReminder.setSelected(true);
            tvReminder.setTextColor(Color.parseColor(adapter.utils.getStringPref(Utility.THEME_COLOR)));
        } else {
            ivReminder.setImageDrawable(adapter.context.getResources().getDrawable(R.drawable.bell_icon));
            ivReminder.setColorFilter(null);
            ivReminder.setSelected(false);
            tvReminder.setTextColor(adapter.context.getResources().getColor(R.color.textPrimary));
        }

        // The note item shows only when this preference equals "1", ignoring case.
        String noteListEnabled = adapter.utils.getStringPref("attendee_is_note_list_show");
        if (noteListEnabled.equalsIgnoreCase("1")) {
            menuTakeNote.setVisibility(View.VISIBLE);
        } else {
            menuTakeNote.setVisibility(View.GONE);
        }

        // Every item listener gets the same popup, so any item closes it.
        menuTakeNote.setOnClickListener(new NoteMenuClickListener(this, popupWindow));

        menuReminder.setOnClickListener(new ReminderMenuClickListener(this, popupWindow, ivReminder));

        menuBookmark.setOnClickListener(new BookmarkMenuClickListener(this, popupWindow, ivBookmark));

    }
}
