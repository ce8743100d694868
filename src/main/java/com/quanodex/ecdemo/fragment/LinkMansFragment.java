/*
 * Loads users page by page from the server, turns each into an ECContacts entry, sorts them by
 * sort key and shows them in a pull-to-refresh list with pinned letter headers and a letter index
 * bar. loadData sends the request, and its observer hands the rows to postData. postData rebuilds
 * the list and section counts, remaps selections and writes the rows to the local database on a
 * background thread. In normal mode a tap opens the user's detail screen. In select mode a tap
 * toggles the row's index in the static positions list, which the adapter and getChatuser read.
 */
package com.quanodex.ecdemo.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.prileria.android.utils.LifeUtils;
import com.prileria.android.utils.StringUtils;
import com.prileria.android.utils.TaskUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanodex.ecdemo.common.CCPAppManager;
import com.quanodex.ecdemo.common.utils.LogUtil;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.ecdemo.fragmentvu.LinkMansVu;
import com.quanodex.ecdemo.storage.ContactSqlManager;
import com.quanodex.ecdemo.storage.UserInfoSqlManager;
import com.quanodex.ecdemo.ui.ContactListFragment;
import com.quanodex.ecdemo.ui.chatting.base.EmojiconTextView;
import com.quanodex.ecdemo.ui.contact.BladeView;
import com.quanodex.ecdemo.ui.contact.CustomSectionIndexer;
import com.quanodex.ecdemo.ui.contact.ECContacts;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.entity.UserInfoEntity;
import com.quanodex.platform.work.entity.XBCommonDataResponse;
import com.quanodex.platform.work.inter.IRetrofitCallServer;
import com.quanodex.platform.work.mvp.LazyLoadingFragment;
import com.quanodex.platform.work.network.AccessServer;
import com.quanodex.platform.work.network.ManagerApi;
import com.quanodex.platform.work.network.ObserverImplFlower;
import com.quanodex.platform.work.utils.AppHelper;
import com.quanodex.platform.work.utils.NetWorkRequestDelegate;
import com.quanodex.platform.work.widget.PinnedPullTorefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Observable;

/**
 * 手机联系人
 */
public class LinkMansFragment extends LazyLoadingFragment<LinkMansVu> {
	/**
	 * Adapter indexes of the selected rows. It is static, so every instance of this fragment
	 * shares one list, and onDestroy sets it to null; that is why onCreate and postData create it
	 * again when needed.
	 */
	public static ArrayList<Integer> positions = new ArrayList<Integer>();
	// tag name
	private static final String TAG = "ECDemo.MobileContactFragment";
	// adapter
	private ContactsAdapter mAdapter;
	/**
	 * Built in postData from sections and counts; getView, the pinned header and the index bar all
	 * ask it where sections begin.
	 */
	private CustomSectionIndexer mCustomSectionIndexer;
	/**
	 * The current list in sorted order; a refresh replaces it and a load-more appends to it, so a
	 * load-more needs an earlier non-empty refresh to have created it.
	 */
	private List<ECContacts> contacts;
	/**
	 * Read from the host activity's SELECTMODE intent extra; stays -1 when the extra is absent.
	 */
	private int selectMode = -1;
	/**
	 * Number of contacts per section, indexed like sections, filled in postData.
	 */
	private int[] counts;
	

	// 点击事件
	private ContactListFragment.OnContactClickListener mClickListener;
	/**
	 * Holds the same characters in the same order as sections, so indexOf on a sort key gives its
	 * section index, e.g. "#" is 0 and "C" is 3.
	 */
	private final static String ALL_CHARACTER = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

	/**
	 * 字母导航区域
	 */
	private String[] sections = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P",
			"Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
	// 正中显示的字母
	private String mSortKey = "#";
	/**
	 * Intent extra key read in onCreate; SELECT_ADD locks the ids in voipCount as already chosen,
	 * and SELECT_DELETE turns off pulling.
	 */
	public static final String SELECTMODE = "selectmode";
	public static final int SELECT_ADD = 1;
	public static final int SELECT_DELETE = 2;
	/**
	 * Values of the "type" intent extra; any value other than TYPE_NORMAL makes rows selectable
	 * instead of opening details.
	 */
	public static final int TYPE_NORMAL = 1;
	public static final int TYPE_SELECT = 2;
	// 联系人类的型,正常,选择
	private int mType;
	
	/**
	 * Stores the callback and the id array straight into fields. voipCount is searched with
	 * Arrays.binarySearch, so it must be sorted ascending.
	 */
	public static LinkMansFragment newFragment(ISelectCountUpdate iSelectCountUpdate, String[] voipCount) {
		LinkMansFragment fragment = new LinkMansFragment();
		fragment.iSelectCountUpdate = iSelectCountUpdate;
		fragment.voipCount = voipCount;
		return fragment;
	}

	/**
	 * Told the number of selected rows after each toggle, and 0 when a refresh clears the
	 * selection.
	 */
	private ISelectCountUpdate iSelectCountUpdate;
	private View mSelectCardItem;
	private EditText startCard;
	/**
	 * Set once the search header and pinned header are added in normal mode, so later pages don't
	 * add them again; initContactListView clears it when it removes the header.
	 */
	private boolean fristLoad;
	/**
	 * Ids that, in SELECT_ADD mode, are shown checked and disabled and can't be toggled.
	 */
	private String[] voipCount;
	private BladeView bladeView;
	
	/**
	 * Callback through which the host learns how many rows are selected.
	 */
	public interface ISelectCountUpdate {
		void updateCount(int count);
	}
	
	/**
	 * Supplies the view class that the base fragment uses to build vu.
	 */
	@Override
	protected Class getVuClass() {
		return LinkMansVu.class;
	}

	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The mode comes from the hosting activity's intent, not fragment arguments; a missing
		// "type" extra means normal mode.
		mType = getActivity().getIntent().getIntExtra("type",
				TYPE_NORMAL);
		selectMode = getActivity().getIntent().getIntExtra(SELECTMODE, -1);
		if (positions == null) {
			positions = new ArrayList<Integer>();
		}
	}
	
	/**
	 * Builds a comma-separated list of the selected contacts' ids in positions order, storing each
	 * selected contact through ContactSqlManager on the way. Null items are skipped in the string.
	 * The trailing comma is cut, so ids "a" and "b" give "a,b", and no selection gives an empty
	 * string. Every entry in positions must be a valid adapter index.
	 */
	public String getChatuser() {
		StringBuilder sb = new StringBuilder();
		for (Integer position : positions) {
			ECContacts item = mAdapter.getItem(position);
			ContactSqlManager.insertContact(item);
			if (item != null) {
					sb.append(item.getContactid()).append(",");
				}
		}
		return sb.length() > 0 ? sb.substring(0, sb.length() - 1) : sb.toString();
	}
	
	/**
	 * Same as getChatuser but joins nicknames, e.g. two selected rows named "Li" and "Wang" give
	 * "Li,Wang".
	 */
	public String getChatuserName() {
		StringBuilder sb = new StringBuilder();
		for (Integer position : positions) {
			ECContacts item = mAdapter.getItem(position);
			ContactSqlManager.insertContact(item);
			if (item != null) {
					sb.append(item.getNickname()).append(",");
				}
		}
		return sb.length() > 0 ? sb.substring(0, sb.length() - 1) : sb.toString();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Listens for the contacts-init broadcast, which handleReceiver answers by reloading the
		// list.
		registerReceiver(new String[] { "com.yuntongxun.ecdemo.intent.ACCOUT_INIT_CONTACTS" });
		if (vu.mListView != null) {
			// Drops any adapter left from an earlier view so nothing stale shows before the first
			// page arrives.
			vu.mListView.setAdapter(null);
		}

		
		bladeView = vu.bladeView;
		vu.mListView.setOnItemClickListener(onItemClickListener);
		initContactListView();
	}
	
	private final AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
			// List positions include header views; taps on those are ignored. Subtracting the
			// header count gives the adapter index, e.g. with 2 headers, position 5 maps to item
			// 3.
			int headerViewCount = vu. mListView.getHeaderViewsCount();
			if (position < headerViewCount) {
				return;
			}
			int	position1 = position - headerViewCount;
			
			if (mAdapter != null && mAdapter.getItem(position1) != null) {
				// 点击姓名查看联系人详情，非选择联系人页面才相应此事件
				if (mType != TYPE_NORMAL) {
					Integer integer = position1;
					// Because && binds tighter than ||, a row toggles when the mode is not
					// SELECT_ADD. In SELECT_ADD it toggles only when voipCount is null or lacks
					// the contact's id. The count callback and redraw run either way.
					if (selectMode == SELECT_ADD && (voipCount == null || Arrays.binarySearch(voipCount, contacts.get(position1).getContactid()) < 0) || selectMode != SELECT_ADD) {
						if (positions.contains(integer)) {
							positions.remove(integer);
						} else {
							positions.add(integer);
						}
					}
					if (iSelectCountUpdate != null) {
						iSelectCountUpdate.updateCount(positions.size());
					}
					// Redraws so getView re-reads positions and updates the check boxes.
					mAdapter.notifyDataSetChanged();
											return;
				}

				ECContacts item = mAdapter.getItem(position1);
				// Only items whose id is not -1 open the detail screen; others get the
				// contact_none toast.
				if (item != null && item.getId() != -1) {
					// EmptyActivity hosts the fragment named in "cls"; the detail screen gets the
					// stored user info looked up by contact id, plus the id itself.
					Intent intent = new Intent(getActivity(), EmptyActivity.class);
					intent.putExtra("cls", UserInfoFragment.class.getName());
					intent.putExtra("USERINFO",UserInfoSqlManager.getContactByCcpId(item.getContactid()));
					intent.putExtra("UserInfoId",item.getContactid());
					startActivity(intent);

				} else {
					ToastUtil.showMessage(R.string.contact_none);
				}
			}
		}
		};

	/**
	 * Next page to request when pulling up; a successful non-empty refresh sets it to 2 and each
	 * non-empty load-more adds one.
	 */
	int pageNum =1;
	
	/**
	 * Rebuilds the list from one page of rows: isRefresh true replaces everything and clears the
	 * selection, and false appends. Empty or null rows on a refresh show the empty view, turn off
	 * pulling and stop. It ends by setting a new adapter and rebinding the index bar.
	 */
	public void postData(final List<UserInfoEntity> result, boolean isRefresh) {
		// Ends the pull animation first, even when the fragment is gone and nothing else runs.
		vu.mListView.onRefreshComplete();
		if(LifeUtils.isDead(getActivity(),this)){
			return;
		}
		// Another instance's onDestroy may have set the shared list to null.
		if (positions == null) {
			positions = new ArrayList<Integer>();
		}
		if (isRefresh) {
			if (result == null || result.isEmpty()) {
				vu.mListView.setMode(PullToRefreshBase.Mode.DISABLED);
				vu.emptyView.setVisibility(View.VISIBLE);
				return;
			} else {
				vu.emptyView.setVisibility(View.GONE);
				contacts = new ArrayList<ECContacts>();
				positions.clear();
				if (iSelectCountUpdate != null) {
					iSelectCountUpdate.updateCount(0);
				}
			}
			// The pull listener is attached here, after a refresh has delivered rows.
			vu.mListView.setPullToRefreshListener(onRefreshListener);
		}

		for (int i = 0; i < result.size(); i++) {
			// Name fills nickname, jpName and qpNameStr. ccpAccount becomes the contact id used
			// for chat and selection checks. userId goes into remark, which getView uses for the
			// avatar URL. The job name goes into subAccount and shows after the department.
			ECContacts contacts = new ECContacts();
			contacts.setNickname(result.get(i).getName());
			contacts.setContactid(result.get(i).getCcpAccount());
				contacts.setRemark(result.get(i).getUserId());
			contacts.setJpName(result.get(i).getName());
			contacts.setSubAccount(result.get(i).getJobName());
			contacts.setQpNameStr(result.get(i).getName());
			contacts.setDeptName(result.get(i).getDeptName());
			this.contacts.add(contacts);
		}

		final List<ECContacts> loaded = new ArrayList<ECContacts>(contacts);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Database writes run off the UI thread, on a copy of the list the UI thread sorts
				// and appends to. Locking on the fragment keeps writes from different pages from
				// interleaving.
				synchronized (LinkMansFragment.this) {
					UserInfoSqlManager.insertContacts(result);
					ContactSqlManager.insertContacts(loaded);
				}
			}
		}).start();

		// Delete mode lists only what is already loaded and turns off both refresh and load-more.
		if (selectMode != SELECT_DELETE) {
			vu.mListView.setMode(PullToRefreshBase.Mode.BOTH);
		} else {
			vu.mListView.setMode(PullToRefreshBase.Mode.DISABLED);
		}

		// Selections are stored as indexes, so they become objects before sorting and indexes
		// again afterwards via indexOf. For example, if the selected contact at index 0 sorts to
		// index 7, positions holds 7 afterwards. Contacts with equal keys keep their relative
		// order, since Collections.sort is stable.
		List<ECContacts> selected = new ArrayList<ECContacts>();
		for (Integer p : positions) {
			selected.add(contacts.get(p));
		}
		Collections.sort(contacts, new Comparator<ECContacts>() {

			@Override
			public int compare(ECContacts lhs, ECContacts rhs) {
				return lhs.getSortKey().compareTo(rhs.getSortKey());
			}
		});
		positions.clear();
		for (ECContacts c : selected) {
			positions.add(contacts.indexOf(c));
		}

		// 得到每个首字母下的联系人数量
		counts = new int[sections.length];
		// Each sort key must be one of the characters in ALL_CHARACTER; its index names its
		// section, whose count goes up. For example, three contacts under "B" leave counts[2] at
		// 3.
		for (ECContacts temp : contacts) {
			int num = ALL_CHARACTER.indexOf(temp.getSortKey());
			counts[num]++;
		}

		// The first contact's key labels the pinned header while the list is at its top.
		if (contacts != null && !contacts.isEmpty()) {
			mSortKey = contacts.get(0).getSortKey();
		}
		mCustomSectionIndexer = new CustomSectionIndexer(sections, counts);
		if(mType != TYPE_NORMAL){
		}else{
			// Normal mode adds the search header and the pinned header view once. Clicking the
			// read-only search field opens the contact search screen instead of accepting typing.
			if(!fristLoad) {
				mSelectCardItem = View.inflate(getActivity(), R.layout.group_card_item, null);
				startCard = (EditText) mSelectCardItem.findViewById(R.id.card_item_tv);
				startCard.setGravity(Gravity.CENTER);
				startCard.setFocusable(false);
				startCard.setFocusableInTouchMode(false);
				startCard.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(), EmptyActivity.class);
						intent.putExtra("cls", LinkContactSearchFramgent.class.getName());
						intent.putExtra("KEY_SEARCH_CONTACT_TYPE", 0);
						startActivity(intent);
					}
				});
				vu.mListView.addHeaderView(mSelectCardItem);
				vu.mListView
						.setPinnedHeaderView(LayoutInflater
								.from(getActivity()).
										inflate(R.layout.header_item_cator,
												vu.mListView, false));
				fristLoad = true;
			}
		}
		// A fresh adapter is made for every page. setData clears it and adds the whole sorted
		// list, and the adapter also receives scroll events so it can move the pinned header.
		mAdapter = new ContactsAdapter(getActivity());
		vu.mListView.setAdapter(mAdapter);
		mAdapter.setData(contacts, mCustomSectionIndexer);
		vu.mListView.setOnScrollListener(mAdapter);
		findView();
	}

	/**
	 * Binds contacts to rows with avatar, name, a department and job line, a section letter and,
	 * in select mode, a check box. It also tells the pinned-header list which header state to
	 * draw, based on the section indexer.
	 */
	class ContactsAdapter extends ArrayAdapter<ECContacts> implements PinnedPullTorefreshListView.PinnedHeaderAdapter, AbsListView.OnScrollListener {
		Context mContext;
		CustomSectionIndexer mIndexer;
		private int mLocationPosition = -1;
		private DisplayImageOptions options;

		public ContactsAdapter(Context context) {
			super(context, 0);
			mContext = context;
			options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.morentouxiang) // 默认图片
					.showImageOnFail(R.drawable.morentouxiang) // 网络异常显示头像
					.cacheOnDisk(true).build();
		}

		/**
		 * The indexer is replaced before the rows. Notifications are off during clear, so the
		 * empty state never reaches the list; turning them back on makes each add notify.
		 */
		public void setData(List<ECContacts> list, CustomSectionIndexer indexer) {
			mIndexer = indexer;
			// 移除旧的内容
			this.setNotifyOnChange(false);
			this.clear();

			// 添加新的内容，并通知内容改变
			this.setNotifyOnChange(true);
			if (list != null) {
				for (ECContacts object : list) {
					this.add(object);
				}
			}
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			// A recycled view without a holder tag is treated as new and inflated again.
			if ((convertView == null) || ((convertView.getTag()) == null)) {
				convertView = View.inflate(mContext, R.layout.mobile_contact_list_item, null);
				holder = new ViewHolder();
				holder.mAvatar = (ImageView) convertView.findViewById(R.id.avatar_iv);
				holder.name_tv = (EmojiconTextView) convertView.findViewById(R.id.name_tv);
				holder.account = (TextView) convertView.findViewById(R.id.account);
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.contactitem_select_cb);
				holder.tvCatalog = (TextView) convertView.findViewById(R.id.contactitem_catalog);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			ECContacts contact = getItem(position);
			if (contact != null) {
				// The section letter shows only when the indexer gives a non-negative value for
				// this position. Otherwise it is hidden, so recycled views don't keep an old
				// letter.
				int nextSectionPosition = mIndexer.getSectionForPosition(position);
				if (nextSectionPosition >= 0) {

					holder.tvCatalog.setVisibility(View.VISIBLE);
					holder.tvCatalog.setText(contact.getSortKey());
				} else {

					holder.tvCatalog.setVisibility(View.GONE);
				}

				// The avatar URL is built from remark, which postData fills with the user id; the
				// default avatar shows while loading and on failure.
				ImageLoader.getInstance().displayImage(AccessServer.picMIDAppend(contact.getRemark()), holder.mAvatar, options);
				holder.name_tv.setText(contact.getNickname());
				holder.account.setText(StringUtils.concatStr(contact.getDeptName(),contact.getSubAccount(),","));

				if (mType != TYPE_NORMAL) {
					// Re-enabling first matters because rows are recycled: a view disabled for a
					// locked id would otherwise stay disabled for the next contact.
					holder.checkBox.setEnabled(true);
					holder.checkBox.setVisibility(View.VISIBLE);

					if (holder.checkBox.isEnabled() && positions != null) {
						holder.checkBox.setChecked(positions.contains(position));
					} else {
						holder.checkBox.setChecked(false);
					}

					// In SELECT_ADD mode, contacts already in voipCount are forced checked and
					// disabled, overriding positions.
					if (voipCount != null && selectMode == SELECT_ADD && Arrays.binarySearch(voipCount, contact.getContactid()) >= 0) {
						holder.checkBox.setChecked(true);
						holder.checkBox.setEnabled(false);
					}

				} else {
					holder.checkBox.setVisibility(View.GONE);

				}
			}
			return convertView;
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// Each scroll moves or relabels the pinned header for the first visible row.
			vu.mListView.configureHeaderView(firstVisibleItem);
		}

		// 0: 隐藏, 1: 显示, 2: 被推上去
		@Override
		public int getPinnedHeaderState(int position) {
			// Header views get state 0. A data row gets 2 when the next section starts right after
			// it, so the header is pushed up; for example, with the next section at index 5, row 4
			// gets 2. Other rows get 1.
			int realPosition = position - vu.mListView.getHeaderViewsCount();
			if (realPosition < 0) {
				return 0;
			}

			if (mLocationPosition != -1) {
				if (mLocationPosition == realPosition) {
					return 0;
				}
			}
			mLocationPosition = -1;
			int nextSectionPosition = mIndexer.getPositionForNextSection(realPosition);
			if (nextSectionPosition != -1 && realPosition == nextSectionPosition - 1) {
				return 2;
			}
			return 1;
		}

		@Override
		public void configurePinnedHeader(View header, int position, int alpha) {
			// The header shows mSortKey at the top row and the row's own sort key further down;
			// header views and missing items leave the text unchanged.
			int realPosition = position - vu.mListView.getHeaderViewsCount();
			if (realPosition < 0) {
				return;
			}

			TextView textView = (TextView) header.findViewById(R.id.contactitem_catalog);
			if (realPosition == 0) {
				textView.setText(mSortKey);
			} else {
				ECContacts contact = getItem(realPosition);
				if (contact == null) {
					return;
				}
				String title = contact.getSortKey();
				textView.setText(title);
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		class ViewHolder {
			EmojiconTextView name_tv;
			CheckBox checkBox;
			TextView tvCatalog;
			ImageView mAvatar;
			TextView account;
		}
	}

	/**
	 * Pulling down reloads page 0 without the loading overlay; pulling up requests pageNum through
	 * loadMoreobserver.
	 */
	private PullToRefreshBase.OnRefreshListener2 onRefreshListener = new PullToRefreshBase.OnRefreshListener2() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			loadData(refreshobserver,false,0);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			loadData(loadMoreobserver,false,pageNum);
		}
	} ;

	/**
	 * Starts a full reload from page 0 with the loading overlay. It turns both pull directions
	 * back on, since an empty refresh disables them.
	 */
	private void initContactListView() {
		if (vu.mListView != null) {
			// The search header is removed before reloading; postData adds it again.
			if (mSelectCardItem != null) {
				vu.mListView.removeHeaderView(mSelectCardItem);
				vu.mListView.setAdapter(null);
				fristLoad = false;
			}
		}
		vu.mListView.setMode(PullToRefreshBase.Mode.BOTH);
		loadData(refreshobserver,true,0);
	}

	/**
	 * Handles refresh replies. Both branches show content and pass rows to postData as a refresh,
	 * so empty rows still lead to the empty view. Only a non-empty reply sets pageNum to 2, so the
	 * next pull-up asks for page 2.
	 */
	ObserverImplFlower<XBCommonDataResponse<UserInfoEntity>> refreshobserver = new ObserverImplFlower<XBCommonDataResponse<UserInfoEntity>>() {
		@Override
		public void onNext(XBCommonDataResponse<UserInfoEntity> xbCommonDataResponse) {
			super.onNext(xbCommonDataResponse);
			if(LifeUtils.isDead(getActivity(),LinkMansFragment.this)){
				return;
			}
			vu.mListView.onRefreshComplete();
			if (xbCommonDataResponse.getRows() == null || xbCommonDataResponse.getRows().isEmpty()) {
				ToastUtil.showMessage("\u6682\u65e0\u66f4\u591a\u6570\u636e");
				iProgressViewAware.showContent();
				postData(xbCommonDataResponse.getRows(), true);
				return;
			}
			pageNum = 2;
			iProgressViewAware.showContent();
			postData(xbCommonDataResponse.getRows(), true);
		}
	};

	/**
	 * Handles load-more replies. An empty reply only shows a toast and leaves pageNum unchanged,
	 * so the next pull-up asks for the same page again. Otherwise the page is appended and pageNum
	 * moves on.
	 */
	ObserverImplFlower<XBCommonDataResponse<UserInfoEntity>> loadMoreobserver = new ObserverImplFlower<XBCommonDataResponse<UserInfoEntity>>() {
		@Override
		public void onNext(XBCommonDataResponse<UserInfoEntity> loadMoreobserverxbCommonDataResponse) {
			super.onNext(loadMoreobserverxbCommonDataResponse);
			if(LifeUtils.isDead(getActivity(),LinkMansFragment.this)){
				return;
			}
			vu.mListView.onRefreshComplete();
			if(loadMoreobserverxbCommonDataResponse.getRows()==null||loadMoreobserverxbCommonDataResponse.getRows().isEmpty()){
				ToastUtil.showMessage("\u6682\u65e0\u66f4\u591a\u6570\u636e");
				return;
			}
			pageNum++;
			postData(loadMoreobserverxbCommonDataResponse.getRows(), false);
		}
	};

	/**
	 * Asks the server for 20 users on the given page using the current user's token. The parameter
	 * shadows the field pageNum, and the request reads the value passed in, so later changes to
	 * the field don't alter a call already made.
	 */
	public void loadData(ObserverImplFlower<XBCommonDataResponse<UserInfoEntity>> observer, boolean showLoading, final int pageNum) {
		if(showLoading){
			iProgressViewAware.showLoading();
		}
		NetWorkRequestDelegate.getInstance().excuteRequest2(observer, new IRetrofitCallServer<XBCommonDataResponse<UserInfoEntity>>() {
			@Override
			public Observable<XBCommonDataResponse<UserInfoEntity>> onCallServer() {
				return ManagerApi.getIns().findPageUsersForCcp(AppHelper.getIUser().getToken(), 20, pageNum, null);
			}
		});



	}



	@Override
	public void onResume() {
		super.onResume();
		// Shows the index bar only when contacts are loaded.
		showLetter(vu.bladeView);
	}



	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.d(TAG, "onActivityResult: requestCode=" + requestCode + ", resultCode=" + resultCode + ", data=" + data);

		// Request code 10 is accepted with any result code as long as data is present. Any other
		// code needs RESULT_OK, and then nothing more happens here.
		if (requestCode != 10) {
			if (resultCode != Activity.RESULT_OK) {
				LogUtil.d("onActivityResult: bail due to resultCode=" + resultCode);
				return;
			}
		} else {

			if (data == null) {
				return;
			}
		}

		if (requestCode == 10) {

			// Whitespace-only text counts as empty. Otherwise the returned value starts a chat,
			// used as both the id and the name.
			String groupMember = data.getStringExtra("result_data");

			if (TextUtils.isEmpty(groupMember) || groupMember.trim().length() == 0) {
				ToastUtil.showMessage(R.string.mobile_list_empty);
				return;
			} else {

				CCPAppManager.startChattingAction(getActivity(), groupMember, groupMember, true);
			}
		}
	}

	

	/**
	 * Shows the index bar and makes each tapped letter jump to the first row of its section, e.g.
	 * "C" is section 3; a -1 from the indexer leaves the list where it is.
	 */
	private void findView() {
		showLetter(vu.bladeView);
		vu.bladeView.setOnItemClickListener(new BladeView.OnItemClickListener() {
			@Override
			public void onItemClick(String sortKey) {
				if (sortKey != null && mCustomSectionIndexer != null) {
					int num = ALL_CHARACTER.indexOf(sortKey);
					int position = mCustomSectionIndexer.getPositionForSection(num); // 查找之前要加上一格
					if (position != -1) { // 查找分组首位
						// Every position except 0 is moved down past the list's header views (the
						// pull-to-refresh loading frame, plus the search header in normal mode).
						// Position 0 stays at 0 so the header remains visible when jumping to the
						// first section.
						if (position != 0) {
							position += vu.mListView.getHeaderViewsCount();
						}
						vu.mListView.setSelection(position);
					}
				}
			}
		});

	}

	/**
	 * 显示或隐藏索引
	 *
	 * @param bladeView
	 */
	private void showLetter(BladeView bladeView) {
		// Nothing to do before the view exists.
		if (bladeView == null) {
			return;
		}

		// The bar is hidden when contacts is null or empty and visible otherwise.
		boolean contactIsNull = contacts == null || contacts.isEmpty();
		bladeView.setVisibility(!contactIsNull ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onDestroy() {
		// Nulls the shared selection list; onCreate and postData create it again for instances
		// still in use.
		if (positions != null) {
			positions.clear();
			positions = null;
		}
		if (bladeView != null) {
			bladeView.removeDis();
		}

		// Hands both observers to TaskUtils before the base teardown.
		TaskUtils.onDestroy(refreshobserver);
		TaskUtils.onDestroy(loadMoreobserver);
		super.onDestroy();

	}


	@Override
	protected void handleReceiver(Context context, Intent intent) {
		super.handleReceiver(context, intent);
		String action = intent.getAction();
		// The same action registered in onActivityCreated triggers a full reload.
		if ("com.yuntongxun.ecdemo.intent.ACCOUT_INIT_CONTACTS".equals(action)) {
			LogUtil.d("handleReceiver ACTION_ACCOUT_INIT_CONTACTS");
			initContactListView();
		}
	}

}
