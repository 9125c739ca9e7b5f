/*
 * Checks the network parsers and data classes under Robolectric, which supplies the Android
 * Context and Parcel they need. SspParser and VastParser read JSON built by in(), and the results
 * are checked only through fragments of getData().toString(), so that dump format is what these
 * tests pin down. AdGroup's split package lists are private, so array() reads them by reflection.
 * DataNTSSP is written to a Parcel and read back through its CREATOR. Each test builds its own
 * objects, and none depends on another.
 */
package com.brilavik.common.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.brilavik.common.network.data.AdGroup;
import com.brilavik.common.network.data.DataNTSSP;
import com.brilavik.common.network.parser.SspParser;
import com.brilavik.common.network.parser.VastParser;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ParserRulesTest {

    /**
     * Lets tests write JSON with single quotes inside Java strings; every apostrophe becomes a
     * double quote, so a test value can never contain one.
     */
    private static ByteArrayInputStream in(String json) {
        return new ByteArrayInputStream(json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Each expected line is a substring of the toString dump, so fields outside a fragment are
     * ignored while the order inside one matters; a failure message carries the whole dump.
     */
    private static void assertHas(Object data, String... lines) {
        for (String line : lines) {
            assertTrue(line + " in " + data, data.toString().contains(line));
        }
    }

    @Test
    public void sspReadsTheAdOnlyForResultCodeZeroAndTheBgColorOnlyForAttrOne() throws Exception {
        SspParser parser = new SspParser();
        // error_code 7 still parses (true), but img_path and bg_color print null even though the
        // JSON has them: the ad fields are read only when the code is 0.
        assertTrue(parser.parse(RuntimeEnvironment.getApplication(),
                in("{'version':'2','error_code':'7','img_path':'i.png','bg_color':'ff0000'}")));
        assertHas(parser.getData(), "error_code : 7", "img_path : null", "bg_color : null");

        // With error_code 0 and ad_pd_attr 2, img_path is read but bg_color is not; the trailing
        // newline in "bg_color : \n" pins the value as empty rather than ff0000. chk_ssp_click
        // prints 0 although the JSON never names it.
        assertTrue(parser.parse(RuntimeEnvironment.getApplication(),
                in("{'error_code':'0','ad_pd_attr':'2','img_path':'i.png','bg_color':'ff0000'}")));
        assertHas(parser.getData(), "error_code : 0", "img_path : i.png", "bg_color : \n", "chk_ssp_click : 0");
    }

    @Test
    public void vastFlattensItsNestedLevelsAndOnlyTheSkipEventIsNotSkippable() throws Exception {
        VastParser parser = new VastParser();
        // Nesting: vast holds an ad array, each ad has inline, inline has
        // creatives.creative.linear, and linear holds a tracking array and one mediafile; the
        // second ad carries only an id.
        assertTrue(parser.parse(RuntimeEnvironment.getApplication(), in("{'vast':{'version':'3.0','ad':["
                + "{'id':'ad7','sequence':'1','inline':{'adsystem':{'version':'2.1'},'adtitle':'T',"
                + "'extensions':{'requestid':'rq'},'error':'http://e','impression':'http://i',"
                + "'creatives':{'creative':{'id':'cr5','sequence':'2','linear':{'skipoffset':'00:05',"
                + "'duration':'00:30','trackingevents':{'tracking':["
                + "{'event':'start','event_traking':'http://t/start','offset':'0'},"
                + "{'event':'Skip','event_traking':'http://t/skip','offset':'5'}]},"
                + "'videoclicks':{'clickthrough':'http://ct','clicktracking':'http://ctr','offset':'7'},"
                + "'mediafiles':{'mediafile':{'delivery':'progressive','type':'video/mp4','width':'640',"
                + "'height':'360','bitrate':'500','mediafile_src':'http://m.mp4'}}}}}}},"
                + "{'id':'ad8'}]}}")));
        // " ad : 2" is the number of ads. Nested keys that would clash get prefixes: adsystem's
        // version becomes adsystem_version, the creative's id becomes creative_id, and the
        // videoclicks offset becomes video_offset. The event "Skip" gets skippable false where
        // "start" gets true, and displayed starts false. For ad8 the absent sequence prints empty
        // but the absent adsystem version prints null, so defaults differ by field.
        assertHas(parser.getData(), " version : 3.0", " ad : 2", "id : ad7\nsequence : 1\nadsystem_version : 2.1\n"
                + "adtitle : T\nrequestid : rq\nerror : http://e\nimpression : http://i\ncreative_id : cr5\n"
                + "creative_sequence : 2\nskipoffset : 00:05\nduration : 00:30\nclickthrough : http://ct\n"
                + "clicktracking : http://ctr\nvideo_offset : 7\ndelivery : progressive\ntype : video/mp4\n"
                + "width : 640\nheight : 360\nbitrate : 500\nmediafile_src : http://m.mp4\n",
                "event : start\nevent_traking : http://t/start\noffset : 0\nskippable : true\ndisplayed : false",
                "event : Skip\nevent_traking : http://t/skip\noffset : 5\nskippable : false\ndisplayed : false",
                "id : ad8\nsequence : \nadsystem_version : null");
    }

    /**
     * The name must match the private field exactly; a missing field throws NoSuchFieldException,
     * and a field that is not a String[] fails the cast.
     */
    private static String[] array(AdGroup group, String name) throws Exception {
        Field field = AdGroup.class.getDeclaredField(name);
        field.setAccessible(true);
        return (String[]) field.get(group);
    }

    @Test
    public void adGroupSplitsItsListsAtTheCaretAndKeepsThemForAnEmptyList() throws Exception {
        AdGroup group = new AdGroup();
        // The trailing caret adds no empty third entry.
        group.setPkgTargetList("com.a^com.b^");
        // A list with no caret becomes a one-element array.
        group.setPkgFilterList("com.c");
        assertArrayEquals(new String[] {"com.a", "com.b"}, array(group, "pkgTargetArr"));
        assertArrayEquals(new String[] {"com.c"}, array(group, "pkgFilterArr"));

        // An empty list is stored as text but leaves the previous split in place, so
        // getPkgTargetList and pkgTargetArr disagree after this call.
        group.setPkgTargetList("");
        assertEquals("", group.getPkgTargetList());
        assertArrayEquals(new String[] {"com.a", "com.b"}, array(group, "pkgTargetArr"));
    }

    @Test
    public void dataNtsspComesBackWholeFromAParcel() {
        // Every field gets its own value, so a field dropped or read into the wrong slot would
        // change the toString comparison at the end.
        DataNTSSP ssp = new DataNTSSP();
        ssp.setVersion("v");
        ssp.setErrorCode("0");
        ssp.setAdPdAttr("1");
        ssp.setCodeType("c");
        ssp.setImgPath("i");
        ssp.setLandingUrl("l");
        ssp.setWidth("320");
        ssp.setHeight("50");
        ssp.setSspImp("si");
        ssp.setDspImp("di");
        ssp.setSspClick("sc");
        ssp.setChkSspClick(DataNTSSP.Flag.ENABLED);
        ssp.setDspClick("dc");
        ssp.setHtml("h");
        ssp.setBgColor("b");
        ssp.setAdm("a");

        Parcel parcel = Parcel.obtain();
        ssp.writeToParcel(parcel, 0);
        // Reading starts where writing ended unless the position is rewound to 0.
        parcel.setDataPosition(0);
        Object back = DataNTSSP.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        // The class check rules out CREATOR building some other type; the toString check covers
        // every field the dump prints.
        assertEquals(DataNTSSP.class, back.getClass());
        assertEquals(ssp.toString(), back.toString());
    }
}
