package cn.com.dratalia.gatmeetingsdk.ui;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.com.dratalia.gatmeetingsdk.R;
import cn.com.dratalia.gatmeetingsdk.signalmodel.OpenCamera;
import cn.com.dratalia.gatmeetingsdk.signalmodel.SetName;
import cn.com.dratalia.gatmeetingsdk.yuandasdk.util.GATVideoRoomUtil;
import standin.AppRunner;
import standin.BackendServer;
import standin.MeetingEngine;

import static cn.com.dratalia.gatmeetingsdk.ui.MeetingRoomTest.PEER;
import static cn.com.dratalia.gatmeetingsdk.ui.MeetingRoomTest.ROOM;
import static cn.com.dratalia.gatmeetingsdk.ui.MeetingRoomTest.enter;
import static cn.com.dratalia.gatmeetingsdk.ui.MeetingRoomTest.last;
import static cn.com.dratalia.gatmeetingsdk.ui.MeetingRoomTest.me;
import static cn.com.dratalia.gatmeetingsdk.ui.MeetingRoomTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The members screen's jobs, opened from the meeting room's participants button.
 */
@RunWith(RobolectricTestRunner.class)
public class MembersScreenTest extends ScreenTest {
    /**
     * ROOM is a string that must hold only digits, or parseInt throws while the class loads.
     * MeetingEngine takes the int form, while BackendServer keys its rooms by the string.
     */
    private static final int ROOM_ID = Integer.parseInt(ROOM);


    /**
     * Passes hostPassword on to the shared enter helper, then clicks the chat button.
     * AppRunner.click settles the looper, so current() is already the activity that click opened,
     * and the assert fails right here if it is not the members screen.
     */
    private static void openMembers(String hostPassword) {
        enter(true, false, hostPassword);
        AppRunner.click(R.id.chat);
        assertTrue(AppRunner.current() instanceof MeetingMemberActivity);
    }

    /** The rows as "nickname identity", top first. */
    private static List<String> rows() {
        // Reads only the row views the RecyclerView has laid out, in child order, not the
        // adapter's data. trim drops the trailing space when the identity text is empty, so "Ys "
        // becomes "Ys", while "Me" with "(我)" gives "Me (我)".
        List<String> rows = new ArrayList<>();
        RecyclerView list = (RecyclerView) AppRunner.find(R.id.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add((((TextView) row.findViewById(R.id.tv_meet_nickname)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tv_meet_identity)).getText()).trim());
        }
        return rows;
    }

    /**
     * Matches the nickname exactly and returns the first such row. Throwing with the name makes a
     * missing row fail clearly, instead of failing later on a null view.
     */
    private static View row(String nickname) {
        RecyclerView list = (RecyclerView) AppRunner.find(R.id.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tv_meet_nickname)).getText().toString().equals(nickname)) {
                return row;
            }
        }
        throw new IllegalStateException("no row " + nickname);
    }

    /**
     * Robolectric's shadow records the resource id a drawable was created from. Comparing it with
     * R.mipmap ids therefore checks which icon the row shows.
     */
    private static int icon(String nickname, int id) {
        Drawable drawable = ((ImageView) row(nickname).findViewById(id)).getDrawable();
        return shadowOf(drawable).getCreatedFromResId();
    }

    private static String title() {
        return ((TextView) AppRunner.find(R.id.title_text)).getText().toString();
    }

    /**
     * The title count of 3 includes the local user. The order puts Me first, then the host that
     * BackendServer names in HostId (Peer), then Ys.
     */
    @Test
    public void listShowsMeThenTheHostThenTheOthers() {
        MeetingEngine.join(ROOM_ID, "ys@pcYS", "Ys", false);
        MeetingEngine.join(ROOM_ID, PEER, "Peer", true);
        BackendServer.setRoom(ROOM, "HostId", PEER);
        openMembers(null);
        assertEquals("参会人员(3)", title());
        assertEquals("[Me (我), Peer (主持人), Ys]", rows().toString());
        assertEquals(R.mipmap.icon_member_pc, icon("Peer", R.id.iv_meet_icon));
        assertEquals(R.mipmap.icon_member_yx, icon("Ys", R.id.iv_meet_icon));
        assertEquals(R.mipmap.icon_member_client, icon("Me", R.id.iv_meet_icon));
        assertEquals(R.mipmap.meet_video, icon("Peer", R.id.iv_meet_video));
        assertEquals(R.mipmap.mic_closed, icon("Peer", R.id.iv_meet_voice));

        // The screen changes only from engine events. These events are handled on the main looper,
        // so the icons are checked after settle has run it.
        MeetingEngine.mic(PEER, true);
        MeetingEngine.camera(PEER, false);
        AppRunner.settle();
        assertEquals(R.mipmap.meet_voice, icon("Peer", R.id.iv_meet_voice));
        assertEquals(R.mipmap.camera_closed, icon("Peer", R.id.iv_meet_video));

        // a newcomer is listed and the host is asked for again
        BackendServer.setRoom(ROOM, "HostId", "ys@pcYS");
        // HostId is changed to Ys before New joins. The host tag then moves to Ys on this join,
        // without a settle in between, and New is listed after Ys.
        MeetingEngine.join(ROOM_ID, "new@iosYS", "New", false);
        AppRunner.settle();
        assertEquals("参会人员(4)", title());
        assertEquals("[Me (我), Peer, Ys (主持人), New]", rows().toString());
        // When New leaves, the count drops back to 3.
        MeetingEngine.leave("new@iosYS");
        AppRunner.settle();
        assertEquals("参会人员(3)", title());
    }

    /**
     * Peer and Ys are in the room before the screen opens. The host bar (ll_voice) shows because
     * the room is entered with the host password.
     */
    @Test
    public void hostMutesAndUnmutesEveryoneElse() {
        MeetingEngine.join(ROOM_ID, PEER, "Peer", true);
        MeetingEngine.join(ROOM_ID, "ys@pcYS", "Ys", false);
        openMembers("8888");
        assertEquals(View.VISIBLE, AppRunner.find(R.id.ll_voice).getVisibility());
        AppRunner.click(R.id.but_all_stop_voice);
        AppRunner.click(R.id.but_all_open_voice);
        // For each other member, the second-to-last signal is the stop-all and the last is the
        // open-all. Both decode as OpenCamera with action "isopenmic" and differ only in isOpen.
        // get(size - 2) throws if fewer than two signals arrived.
        for (String member : new String[]{PEER, "ys@pcYS"}) {
            List<String> got = MeetingEngine.received(member);
            OpenCamera off = new Gson().fromJson(got.get(got.size() - 2), OpenCamera.class);
            OpenCamera on = new Gson().fromJson(got.get(got.size() - 1), OpenCamera.class);
            assertEquals("isopenmic", off.getAction());
            assertFalse(off.isOpen());
            assertTrue(on.isOpen());
        }
        // The host's own inbox stays empty, so neither button sends a signal to the host.
        assertTrue(MeetingEngine.received(me()).isEmpty());
    }

    /**
     * Each action is reached by tapping the row, which sends a touch and runs the clock 400 ms,
     * then clicking the menu item. last(PEER) reads the newest signal Peer received, so each check
     * sees only the action just taken.
     */
    @Test
    public void hostRowActionsReachTheMember() {
        MeetingEngine.join(ROOM_ID, PEER, "Peer", true);
        MeetingEngine.mic(PEER, true);
        openMembers("8888");
        AppRunner.tap(row("Peer"));
        AppRunner.click(R.id.rl_mute);
        OpenCamera mic = new Gson().fromJson(last(PEER), OpenCamera.class);
        assertEquals("isopenmic", mic.getAction());
        assertFalse(mic.isOpen());
        AppRunner.tap(row("Peer"));
        AppRunner.click(R.id.rl_stop_video);
        OpenCamera camera = new Gson().fromJson(last(PEER), OpenCamera.class);
        assertEquals("isopencamera", camera.getAction());
        assertFalse(camera.isOpen());
        AppRunner.tap(row("Peer"));
        AppRunner.click(R.id.rl_update_name);
        AppRunner.type(R.id.et_nick_name, "Doctor");
        AppRunner.click(R.id.but_ok);
        SetName name = new Gson().fromJson(last(PEER), SetName.class);
        assertEquals("Doctor", name.getNickname());
        AppRunner.tap(row("Peer"));
        // Removing asks for confirmation, so but_ok is clicked. Peer's row is still found by the
        // next tap, so in this setup the removeuser signal does not take the row away.
        AppRunner.click(R.id.rl_remove);
        AppRunner.click(R.id.but_ok);
        assertEquals("removeuser", new Gson().fromJson(last(PEER), OpenCamera.class).getAction());
        AppRunner.tap(row("Peer"));
        AppRunner.click(R.id.rl_cancel);

        // making the member host tells everyone and hides the host bar
        AppRunner.tap(row("Peer"));
        AppRunner.click(R.id.rl_compere);
        AppRunner.click(R.id.but_ok);
        // The expected JSON is compared as a string, so the field order must be action then
        // userid.
        assertEquals("{\"action\":\"sethost\",\"userid\":\"" + PEER + "\"}", last(PEER));
        assertEquals(PEER, BackendServer.room(ROOM, "HostId"));
        assertEquals(View.GONE, AppRunner.find(R.id.ll_voice).getVisibility());
        assertEquals("[Me (我), Peer (主持人)]", rows().toString());
    }

    /**
     * Peer joins and the local user enters without the host password, so the host bar is hidden.
     */
    @Test
    public void participantActsOnItselfOnly() {
        MeetingEngine.join(ROOM_ID, PEER, "Peer", true);
        openMembers(null);
        assertEquals(View.GONE, AppRunner.find(R.id.ll_voice).getVisibility());
        AppRunner.tap(row("Peer"));
        // Tapping another member's row opens no menu, so no shown window has rl_mute.
        assertNull(AppRunner.find(R.id.rl_mute));
        AppRunner.tap(row("Me"));
        assertEquals(View.GONE, AppRunner.find(R.id.rl_compere).getVisibility());
        assertEquals(View.GONE, AppRunner.find(R.id.rl_remove).getVisibility());
        // On the user's own row, the menu items act on the local engine state, which
        // GATVideoRoomUtil reads back, rather than being checked as signals.
        AppRunner.click(R.id.rl_mute);
        assertTrue(GATVideoRoomUtil.isOpenMic(me()));
        AppRunner.tap(row("Me"));
        AppRunner.click(R.id.rl_stop_video);
        assertFalse(GATVideoRoomUtil.isOpenVideo(me()));
        AppRunner.tap(row("Me"));
        AppRunner.click(R.id.rl_update_name);
        AppRunner.type(R.id.et_nick_name, "Renamed");
        AppRunner.click(R.id.but_ok);
        assertEquals("Renamed", GATVideoRoomUtil.getNickName(me()));
        assertTrue(rows().contains("Renamed (我)"));
    }

    /**
     * Each command is sent from Peer to the local user and handled after settle. The sethost
     * signal makes the user host, shows a toast and reveals the host bar.
     */
    @Test
    public void commandsArrivingHere() {
        MeetingEngine.join(ROOM_ID, PEER, "Peer", true);
        openMembers(null);
        MeetingEngine.command(PEER, me(), "{\"action\":\"sethost\",\"userid\":\"" + me() + "\"}");
        AppRunner.settle();
        assertEquals("您已成为主持人", toast());
        assertEquals(View.VISIBLE, AppRunner.find(R.id.ll_voice).getVisibility());
        MeetingEngine.command(PEER, me(), "{\"action\":\"isopencamera\",\"isopen\":0}");
        AppRunner.settle();
        assertFalse(GATVideoRoomUtil.isOpenVideo(me()));
        // endmeeting returns to MeetingHomeActivity at once. Then advance runs three seconds of
        // clock time, and the delayed step reaches GATLoginActivity within that time.
        MeetingEngine.command(PEER, me(), "{\"action\":\"endmeeting\"}");
        AppRunner.settle();
        assertEquals("会议已结束", toast());
        assertTrue(AppRunner.current() instanceof MeetingHomeActivity);
        AppRunner.advance(Duration.ofSeconds(3));
        assertTrue(AppRunner.current() instanceof GATLoginActivity);
    }

    /**
     * The back button finishes the members screen. AppRunner then pops it, leaving
     * MeetingHomeActivity on top.
     */
    @Test
    public void backReturnsToTheRoom() {
        openMembers(null);
        AppRunner.click(R.id.fl_back);
        assertTrue(AppRunner.current() instanceof MeetingHomeActivity);
    }
}
