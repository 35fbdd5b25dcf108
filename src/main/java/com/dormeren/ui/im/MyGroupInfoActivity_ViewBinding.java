/*
 * Wires a MyGroupInfoActivity to its inflated layout. The constructor looks up each view id under
 * a root view and stores the view in the matching activity field. For clickable ids it also
 * attaches a debouncing listener that forwards every click to the activity's single onClick(View)
 * method. Clickable views are also kept in this object's own fields, so unbind() can later detach
 * their listeners, even for ids the activity holds no field for. The expected order is to
 * construct once after the layout is in place, then call unbind() once when the activity is torn
 * down.
 */
package com.dormeren.ui.im;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.shehuan.niv.NiceImageView;
import com.melsavik.goodluck.R;

public class MyGroupInfoActivity_ViewBinding implements Unbinder {
	/**
	 * The activity being bound; set in the constructor and cleared at the start of unbind(), which
	 * is how a second unbind() call is detected.
	 */
	private MyGroupInfoActivity target;
	
	/**
	 * This and each following View field holds a view that received a click listener, kept only so
	 * unbind() can remove that listener; none of them is handed to the activity.
	 */
	private View viewIvGroupAvatar;
	
	private View viewTvMemberCount;
	
	private View viewLayoutGroupManager;
	
	private View viewLayoutRedBalance;
	
	private View viewLayoutSecurityRedSet;
	
	private View viewLayoutRedList;
	
	private View viewLayoutControlLimit;
	
	private View viewTvDismiss;
	
	private View viewTvQuit;
	
	private View viewLayoutScreenshot;
	
	private View viewLayoutGroupQr;
	
	private View viewIvBack;
	
	private View viewTvBack;
	
	private View viewTvGroupAnnouncement;
	
	private View viewTvGroupIntro;
	
	private View viewTvGroupImg;
	
	private View viewTvGroupSearch;
	
	private View viewTvGroupAuth;
	
	private View viewTvSecurity;
	
	private View viewIvMemberCount;
	
	private View viewLayoutGroupName;
	
	private View viewLayoutGroupNote;
	
	private View viewLayoutGroupTop;
	
	private View viewLayoutNotDisturb;
	
	private View viewLayoutNicknameInGroup;
	
	private View viewLayoutComplaint;
	
	private View viewLayoutClearMsg;
	
	private View viewLgroupnum;
	
	/**
	 * Uses the window's decor view as the search root, so the lookups only succeed once the
	 * activity's content layout has been set; called earlier, the first required lookup throws.
	 */
	public MyGroupInfoActivity_ViewBinding(MyGroupInfoActivity target) {
		this(target, target.getWindow().getDecorView());
	}
	
	/**
	 * Binds against any root view. Utils.findRequiredView and findRequiredViewAsType throw
	 * IllegalStateException when an id is absent under source. The typed and cast forms also fail
	 * when the view is not of the requested class. The quoted description string is what names the
	 * field or method in that error message.
	 */
	public MyGroupInfoActivity_ViewBinding(final MyGroupInfoActivity target, View source
	) {
		this.target = target;
		
		// Reused temporary: each clickable id is looked up once into view, cast for the activity
		// field, cached in a local field and given a listener before view is overwritten by the
		// next lookup.
		View view;
		// Views with no click handler are looked up and cast in a single call and stored only on
		// the activity.
		target.ivGroupAvatarEdit = Utils.findRequiredViewAsType(source, R.id.iv_group_avatar_edit, "field 'ivGroupAvatarEdit'", ImageView.class);
		target.rvMember = Utils.findRequiredViewAsType(source, R.id.rv_member, "field 'rvMember'", RecyclerView.class);
		target.rvAdvancedGroup = Utils.findRequiredViewAsType(source, R.id.rv_advanced_group, "field 'rvAdvancedGroup'", RecyclerView.class);
		// For a view that is both a field and a click target, lookup and cast are split so the
		// uncast View can be cached for unbind() while the cast NiceImageView goes to the
		// activity.
		view = Utils.findRequiredView(source, R.id.iv_group_avatar, "field 'ivGroupAvatar' and method 'onClick'");
		target.ivGroupAvatar = Utils.castView(view, R.id.iv_group_avatar, "field 'ivGroupAvatar'", NiceImageView.class);
		viewIvGroupAvatar = view;
		// DebouncingOnClickListener drops a click that arrives before the re-enable it posts to
		// the main thread has run, so a fast double tap does not reach onClick twice; doClick
		// receives the clicked view itself.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v
			) {
				// Every listener calls the same onClick(View), so the activity must tell controls
				// apart by v.getId(); a tap on the member-count text, for example, arrives with id
				// R.id.tv_member_count.
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_member_count, "field 'tvMemberCount' and method 'onClick'");
		target.tvMemberCount = Utils.castView(view, R.id.tv_member_count, "field 'tvMemberCount'", TextView.class);
		viewTvMemberCount = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v
			) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.layout_group_manager, "field 'layoutGroupManager' and method 'onClick'");
		target.layoutGroupManager = Utils.castView(view, R.id.layout_group_manager, "field 'layoutGroupManager'", LinearLayout.class);
		viewLayoutGroupManager = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v
			) {
				target.onClick(v);
			}
		});
		// Bound as a plain View with no cast, so any view class under this id is accepted.
		target.viewLineGroupManager = Utils.findRequiredView(source, R.id.view_line_group_manager, "field 'viewLineGroupManager'");
		target.tvAdvancedGroupCount = Utils.findRequiredViewAsType(source, R.id.tv_advanced_group_count, "field 'tvAdvancedGroupCount'", TextView.class);
		target.tvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'tvGroupName'", TextView.class);
		target.ivGroupNameRight = Utils.findRequiredViewAsType(source, R.id.iv_group_name_right, "field 'ivGroupNameRight'", ImageView.class);
		target.tvGroupNote = Utils.findRequiredViewAsType(source, R.id.tv_group_note, "field 'tvGroupNote'", TextView.class);
		target.tvGroupNumber = Utils.findRequiredViewAsType(source, R.id.tv_group_number, "field 'tvGroupNumber'", TextView.class);
		target.layoutGroupNumber = Utils.findRequiredViewAsType(source, R.id.layout_group_number, "field 'layoutGroupNumber'", LinearLayout.class);
		target.tvGroupType = Utils.findRequiredViewAsType(source, R.id.tv_group_type, "field 'tvGroupType'", TextView.class);
		target.ivGroupTop = Utils.findRequiredViewAsType(source, R.id.iv_group_top, "field 'ivGroupTop'", ImageView.class);
		target.ivNotDisturb = Utils.findRequiredViewAsType(source, R.id.iv_not_disturb, "field 'ivNotDisturb'", ImageView.class);
		target.tvNicknameInGroup = Utils.findRequiredViewAsType(source, R.id.tv_nickname_in_group, "field 'tvNicknameInGroup'", TextView.class);
		target.ivRedBalance = Utils.findRequiredViewAsType(source, R.id.iv_red_balance, "field 'ivRedBalance'", ImageView.class);
		view = Utils.findRequiredView(source, R.id.layout_red_balance, "field 'layoutRedBalance' and method 'onClick'");
		target.layoutRedBalance = Utils.castView(view, R.id.layout_red_balance, "field 'layoutRedBalance'", LinearLayout.class);
		viewLayoutRedBalance = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v
			) {
				target.onClick(v);
			}
		});
		target.viewLineRedBalance = Utils.findRequiredView(source, R.id.view_line_red_balance, "field 'viewLineRedBalance'");
		target.ivSecurityRedSet = Utils.findRequiredViewAsType(source, R.id.iv_security_red_set, "field 'ivSecurityRedSet'", ImageView.class);
		view = Utils.findRequiredView(source, R.id.layout_security_red_set, "field 'layoutSecurityRedSet' and method 'onClick'");
		target.layoutSecurityRedSet = Utils.castView(view, R.id.layout_security_red_set, "field 'layoutSecurityRedSet'", LinearLayout.class);
		viewLayoutSecurityRedSet = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v
			) {
				target.onClick(v);
			}
		});
		target.viewSecurityRedSet = Utils.findRequiredView(source, R.id.view_security_red_set, "field 'viewSecurityRedSet'");
		target.tvRedList = Utils.findRequiredViewAsType(source, R.id.tv_red_list, "field 'tvRedList'", TextView.class);
		view = Utils.findRequiredView(source, R.id.layout_red_list, "field 'layoutRedList' and method 'onClick'");
		target.layoutRedList = Utils.castView(view, R.id.layout_red_list, "field 'layoutRedList'", LinearLayout.class);
		viewLayoutRedList = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v
			) {
				target.onClick(v);
			}
		});
		target.viewLineRedList = Utils.findRequiredView(source, R.id.view_line_red_list, "field 'viewLineRedList'");
		view = Utils.findRequiredView(source, R.id.layout_control_limit, "field 'layoutControlLimit' and method 'onClick'");
		// Unlike the other clickable views, this one is stored without castView, so the activity
		// field receives the raw View and no type check happens for this id.
		target.layoutControlLimit = view;
		viewLayoutControlLimit = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v
			) {
				target.onClick(v);
			}
		});
		// The field name is spelled exactly as the activity declares it; renaming either side
		// breaks this assignment at compile time.
		target.viewLIneControlLimit = Utils.findRequiredView(source, R.id.view_line_control_limit, "field 'viewLIneControlLimit'");
		view = Utils.findRequiredView(source, R.id.tv_dismiss, "field 'tvDismiss' and method 'onClick'");
		target.tvDismiss = Utils.castView(view, R.id.tv_dismiss, "field 'tvDismiss'", TextView.class);
		viewTvDismiss = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v
			) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_quit, "field 'tvQuit' and method 'onClick'");
		target.tvQuit = Utils.castView(view, R.id.tv_quit, "field 'tvQuit'", TextView.class);
		viewTvQuit = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v
			) {
				target.onClick(v);
			}
		});
		// These ids do not follow the underscore pattern of the others; the lookup still throws at
		// bind time if the inflated layout lacks them.
		target.tvSubtitle = Utils.findRequiredViewAsType(source, R.id.tvsubtitle, "field 'tvSubtitle'", TextView.class);
		target.tvGroupNick = Utils.findRequiredViewAsType(source, R.id.tvgroupNick, "field 'tvGroupNick'", TextView.class);
		target.viewLineManage = Utils.findRequiredView(source, R.id.viewlinemanage, "field 'viewLineManage'");
		target.viewLineManageTop = Utils.findRequiredView(source, R.id.viewmanagtop, "field 'viewLineManageTop'");
		// The activity field LayoutScreenShot starts with a capital letter, and the description
		// text mirrors it so an error message names the field as declared.
		view = Utils.findRequiredView(source, R.id.layout_screenshot, "field 'LayoutScreenShot' and method 'onClick'");
		target.LayoutScreenShot = Utils.castView(view, R.id.layout_screenshot, "field 'LayoutScreenShot'", LinearLayout.class);
		viewLayoutScreenshot = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v
			) {
				target.onClick(v);
			}
		});
		target.ivScreenShot = Utils.findRequiredViewAsType(source, R.id.iv_not_screenshot, "field 'ivScreenShot'", ImageView.class);
		target.showScreenShot = Utils.findRequiredViewAsType(source, R.id.llscreen, "field 'showScreenShot'", LinearLayout.class);
		view = Utils.findRequiredView(source, R.id.layout_group_qr, "field 'layGroupQr' and method 'onClick'");
		target.layGroupQr = Utils.castView(view, R.id.layout_group_qr, "field 'layGroupQr'", LinearLayout.class);
		viewLayoutGroupQr = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v
			) {
				target.onClick(v);
			}
		});
		target.viewQr = Utils.findRequiredView(source, R.id.viewqr, "field 'viewQr'");
		// From here on the views are click targets only: the description names just the method,
		// nothing is written to the activity, and the cached field is the sole reference this
		// binding keeps.
		view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
		viewIvBack = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v
			) {
				target.onClick(v);
			}
		});
		// The back text uses the id from the com.ralnoria.common R class rather than this module's
		// R, so the activity's onClick must compare against that same constant to recognise it.
		view = Utils.findRequiredView(source, com.ralnoria.common.R.id.tv_back, "method 'onClick'");
		viewTvBack = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v
			) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_group_announcement, "method 'onClick'");
		viewTvGroupAnnouncement = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v
			) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_group_intro, "method 'onClick'");
		viewTvGroupIntro = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v
			) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_group_img, "method 'onClick'");
		viewTvGroupImg = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v
			) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_group_search, "method 'onClick'");
		viewTvGroupSearch = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v
			) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_group_auth, "method 'onClick'");
		viewTvGroupAuth = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v
			) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_security, "method 'onClick'");
		viewTvSecurity = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v
			) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.iv_member_count, "method 'onClick'");
		viewIvMemberCount = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v
			) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.layout_group_name, "method 'onClick'");
		viewLayoutGroupName = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v
			) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.layout_group_note, "method 'onClick'");
		viewLayoutGroupNote = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v
			) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.layout_group_top, "method 'onClick'");
		viewLayoutGroupTop = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v
			) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.layout_not_disturb, "method 'onClick'");
		viewLayoutNotDisturb = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v
			) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.layout_nickname_in_group, "method 'onClick'");
		viewLayoutNicknameInGroup = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v
			) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.layout_complaint, "method 'onClick'");
		viewLayoutComplaint = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v
			) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.layout_clear_msg, "method 'onClick'");
		viewLayoutClearMsg = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v
			) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.lgroupnum, "method 'onClick'");
		viewLgroupnum = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v
			) {
				target.onClick(v);
			}
		});
	}
	
	/**
	 * Releases the bindings; must be called at most once, since a second call finds target already
	 * null and throws.
	 */
	@Override
	public void unbind() {
		// Copies target to a local before clearing the field, so the remaining statements can
		// still reach the activity while any later call sees null.
		MyGroupInfoActivity target = this.target;
		if(target == null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;
		
		// Nulling each bound field drops the activity's references to views of the old layout, so
		// use after unbind() fails with a NullPointerException instead of touching stale views.
		target.ivGroupAvatarEdit = null;
		target.rvMember = null;
		target.rvAdvancedGroup = null;
		target.ivGroupAvatar = null;
		target.tvMemberCount = null;
		target.layoutGroupManager = null;
		target.viewLineGroupManager = null;
		target.tvAdvancedGroupCount = null;
		target.tvGroupName = null;
		target.ivGroupNameRight = null;
		target.tvGroupNote = null;
		target.tvGroupNumber = null;
		target.layoutGroupNumber = null;
		target.tvGroupType = null;
		target.ivGroupTop = null;
		target.ivNotDisturb = null;
		target.tvNicknameInGroup = null;
		target.ivRedBalance = null;
		target.layoutRedBalance = null;
		target.viewLineRedBalance = null;
		target.ivSecurityRedSet = null;
		target.layoutSecurityRedSet = null;
		target.viewSecurityRedSet = null;
		target.tvRedList = null;
		target.layoutRedList = null;
		target.viewLineRedList = null;
		target.layoutControlLimit = null;
		target.viewLIneControlLimit = null;
		target.tvDismiss = null;
		target.tvQuit = null;
		target.tvSubtitle = null;
		target.tvGroupNick = null;
		target.viewLineManage = null;
		target.viewLineManageTop = null;
		target.LayoutScreenShot = null;
		target.ivScreenShot = null;
		target.showScreenShot = null;
		target.layGroupQr = null;
		target.viewQr = null;
		
		// Removing each listener breaks the link from the view to the anonymous listener that
		// captured target; without this, a view that outlives the binding would keep the activity
		// reachable and could still route clicks into it.
		viewIvGroupAvatar.setOnClickListener(null);
		viewIvGroupAvatar = null;
		viewTvMemberCount.setOnClickListener(null);
		viewTvMemberCount = null;
		viewLayoutGroupManager.setOnClickListener(null);
		viewLayoutGroupManager = null;
		viewLayoutRedBalance.setOnClickListener(null);
		viewLayoutRedBalance = null;
		viewLayoutSecurityRedSet.setOnClickListener(null);
		viewLayoutSecurityRedSet = null;
		viewLayoutRedList.setOnClickListener(null);
		viewLayoutRedList = null;
		viewLayoutControlLimit.setOnClickListener(null);
		viewLayoutControlLimit = null;
		viewTvDismiss.setOnClickListener(null);
		viewTvDismiss = null;
		viewTvQuit.setOnClickListener(null);
		viewTvQuit = null;
		viewLayoutScreenshot.setOnClickListener(null);
		viewLayoutScreenshot = null;
		viewLayoutGroupQr.setOnClickListener(null);
		viewLayoutGroupQr = null;
		viewIvBack.setOnClickListener(null);
		viewIvBack = null;
		viewTvBack.setOnClickListener(null);
		viewTvBack = null;
		viewTvGroupAnnouncement.setOnClickListener(null);
		viewTvGroupAnnouncement = null;
		viewTvGroupIntro.setOnClickListener(null);
		viewTvGroupIntro = null;
		viewTvGroupImg.setOnClickListener(null);
		viewTvGroupImg = null;
		viewTvGroupSearch.setOnClickListener(null);
		viewTvGroupSearch = null;
		viewTvGroupAuth.setOnClickListener(null);
		viewTvGroupAuth = null;
		viewTvSecurity.setOnClickListener(null);
		viewTvSecurity = null;
		viewIvMemberCount.setOnClickListener(null);
		viewIvMemberCount = null;
		viewLayoutGroupName.setOnClickListener(null);
		viewLayoutGroupName = null;
		viewLayoutGroupNote.setOnClickListener(null);
		viewLayoutGroupNote = null;
		viewLayoutGroupTop.setOnClickListener(null);
		viewLayoutGroupTop = null;
		viewLayoutNotDisturb.setOnClickListener(null);
		viewLayoutNotDisturb = null;
		viewLayoutNicknameInGroup.setOnClickListener(null);
		viewLayoutNicknameInGroup = null;
		viewLayoutComplaint.setOnClickListener(null);
		viewLayoutComplaint = null;
		viewLayoutClearMsg.setOnClickListener(null);
		viewLayoutClearMsg = null;
		// Any new clickable id needs its own cached field, listener setup in the constructor and a
		// matching pair of lines here, or its listener stays attached after unbind().
		viewLgroupnum.setOnClickListener(null);
		viewLgroupnum = null;
	}
}
