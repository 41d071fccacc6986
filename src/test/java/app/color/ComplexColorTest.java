/*
 * Builds compiled XML resource parsers from inline strings and feeds them to
 * ColorStateListInflater and ImageViewHelper. It checks the colours, alpha, lightness and gradient
 * shaders those produce, and the XML they reject. compile turns text into the binary XML an aapt
 * build would hold, with typed attributes keyed by resource id, and opens it through the
 * platform's XmlBlock by reflection. resources wraps that parser in a Resources whose getXml
 * returns it for any id. draw paints a shader across a 10x1 bitmap and returns its pixels, and
 * lStar recomputes lightness from sRGB so the lStar attribute is checked independently of the code
 * under test.
 */
package app.color;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.SparseArray;
import android.util.Xml;

import java.io.StringReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.res.android.ResourceTypes.ResChunk_header;
import org.robolectric.res.android.ResourceTypes.ResStringPool_header;
import org.robolectric.res.android.ResourceTypes.ResXMLTree_attrExt;
import org.robolectric.res.android.ResourceTypes.ResXMLTree_endElementExt;
import org.robolectric.res.android.ResourceTypes.ResXMLTree_header;
import org.robolectric.res.android.ResourceTypes.ResXMLTree_node;
import org.robolectric.res.android.ResourceTypes.Res_value;
import org.robolectric.util.ReflectionHelpers;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** Colour state lists and gradients inflated from XML, as ComplexColorCompat's callers do. */
@RunWith(RobolectricTestRunner.class)
public class ComplexColorTest {
    /**
     * compile uses each attribute's namespace to look up its id in either the framework package or
     * this app's package.
     */
    private static final String HEAD = "xmlns:android='http://schemas.android.com/apk/res/android' "
            + "xmlns:app='http://schemas.android.com/apk/res-auto'";
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void selectorInflatesWithAlphaAndLightness() throws Exception {
        ColorStateList list = ColorStateListInflater.inflate(context.getResources(), compile("<selector " + HEAD + ">"
                + "<item android:state_enabled='false' android:color='#ff112233' android:alpha='0.5'/>"
                + "<item android:state_pressed='true' android:color='#ff3366cc' app:lStar='70'/>"
                + "<item android:color='#ff00ff00'/></selector>"), null);
        int enabled = android.R.attr.state_enabled;
        // An empty state set matches the state_enabled='false' item, because that item matches
        // whenever enabled is absent; its alpha of 0.5 turns 0xff into 0x80.
        assertEquals(0x80112233, list.getColorForState(new int[]{}, 0));
        assertEquals(0xff00ff00, list.getDefaultColor());
        // Enabled plus pressed skips the disabled item and reaches the pressed one, whose colour
        // is moved to L* 70 while staying blue-dominant.
        int pressed = list.getColorForState(new int[]{enabled, android.R.attr.state_pressed}, 0);
        assertEquals(70.0, lStar(pressed), 0.5);
        assertTrue(Color.blue(pressed) > Color.red(pressed));
    }

    @Test
    public void gradientInflatesIntoShader() throws Exception {
        ImageViewHelper helper = ImageViewHelper.inflate(resources("<gradient " + HEAD + " android:startX='0' android:endX='10'"
                + " android:startColor='#ffff0000' android:endColor='#ff0000ff'/>"), 1, null);
        // startX 0 and endX 10 span the 10-pixel row, so pixel 0 is near red and pixel 9 near
        // blue.
        int[] row = draw((Shader) helper.target);
        assertTrue(Color.red(row[0]) > 200 && Color.blue(row[9]) > 200 && Color.red(row[9]) < 50);
    }

    @Test
    public void lightnessAndAlphaRules() throws Exception {
        ColorStateList list = ColorStateListInflater.inflate(context.getResources(), compile("<selector " + HEAD + ">"
                // android:alpha wins over app:alpha; 0.5 of 255 rounds to 128
                + "<item android:state_pressed='true' android:color='#ff808080' android:alpha='0.5' app:alpha='0.1'/>"
                // near-grey colours take the grey of the L*; 100 is white
                + "<item android:state_focused='true' android:color='#ff808080' app:lStar='100'/>"
                + "<item android:state_selected='true' android:color='#ffff0000' app:lStar='30'/>"
                // a colour resource gives its colour, a colour list resource its default colour
                + "<item android:state_checked='true' android:color='@android:color/holo_red_dark'/>"
                + "<item android:state_checked='false' android:color='@android:color/primary_text_dark'/>"
                + "<item android:color='#ff0000ff' app:alpha='2'/></selector>"), null);
        assertEquals(0x80808080, list.getColorForState(new int[]{android.R.attr.state_pressed}, 0));
        assertEquals(0xffffffff, list.getColorForState(new int[]{android.R.attr.state_focused}, 0));
        int red = list.getColorForState(new int[]{android.R.attr.state_selected}, 0);
        assertEquals(30.0, lStar(red), 0.5);
        // Red moved to L* 30 keeps its hue, so its red channel stays above three times its green.
        assertTrue(Color.red(red) > 3 * Color.green(red));
        // the hue-keeping search works in CAM16 under the default viewing conditions: pure red
        // and blue as the CAM16 reference gives them (J, chroma, hue), and back
        assertCam(0xffff0000, 46.445f, 113.357f, 27.408f);
        assertCam(0xff0000ff, 25.465f, 87.23f, 282.788f);
        // A state set of enabled alone matches the state_checked='false' item, because checked is
        // absent.
        assertEquals(context.getColor(android.R.color.holo_red_dark), list.getColorForState(new int[]{android.R.attr.state_checked}, 0));
        assertEquals(context.getColorStateList(android.R.color.primary_text_dark).getDefaultColor(),
                list.getColorForState(new int[]{android.R.attr.state_enabled}, 0));
        // alpha is clamped to 255
        assertEquals(0xff0000ff, list.getDefaultColor());
        // Alpha multiplies the colour's own alpha: 0x80 (128) times 0.5 is 64, which is 0x40.
        assertEquals(0x40, Color.alpha(ColorStateListInflater.inflate(context.getResources(), compile(
                "<selector " + HEAD + "><item android:color='#80ff0000' android:alpha='0.5'/></selector>"), null).getDefaultColor()));
        try {
            // A root tag other than selector is rejected with XmlPullParserException.
            ColorStateListInflater.inflate(context.getResources(), compile("<list " + HEAD + "/>"), null);
            fail();
        } catch (XmlPullParserException expected) {
        }
    }

    @Test
    public void gradientRules() throws Exception {
        // item stops replace the start and end colours
        ImageViewHelper items = ImageViewHelper.inflate(resources("<gradient " + HEAD + " android:startX='0' android:endX='10'"
                + " android:startColor='#ffffffff' android:endColor='#ffffffff'>"
                + "<item android:color='#ff00ff00' android:offset='0'/><item android:color='#ff00ff00' android:offset='1'/></gradient>"), 1, null);
        // Green stops at offsets 0 and 1 replace the white start and end colours, so the middle
        // pixel is pure green.
        assertEquals(0xff00ff00, draw((Shader) items.target)[5]);
        // a centre colour gives three stops at 0, .5 and 1
        int[] row = draw((Shader) ImageViewHelper.inflate(resources("<gradient " + HEAD + " android:startX='0' android:endX='10'"
                + " android:startColor='#ff000000' android:centerColor='#ffffffff' android:endColor='#ff000000'/>"), 1, null).target);
        // Black, white, black: the middle pixel is bright and both ends are dark.
        assertTrue(Color.red(row[5]) > 200 && Color.red(row[0]) < 50 && Color.red(row[9]) < 50);
        // a selector gives a colour list, with its default colour in position
        ImageViewHelper selector = ImageViewHelper.inflate(resources("<selector " + HEAD + "><item android:state_pressed='true'"
                + " android:color='#ff0000ff'/><item android:color='#ff00ff00'/></selector>"), 1, null);
        // A selector yields no shader but a colour list; position holds its default green, and the
        // pressed item makes the tint stateful.
        assertNull(selector.target);
        assertEquals(0xff00ff00, selector.position);
        assertTrue(selector.hasStatefulTint());
        // Three inputs the inflater must reject: a type 1 gradient with only a start colour, a
        // gradient with a single item that has no offset, and a shape root.
        String[] bad = {"<gradient " + HEAD + " android:type='1' android:startColor='#ff000000'/>",
                "<gradient " + HEAD + "><item android:color='#ff000000'/></gradient>", "<shape " + HEAD + "/>"};
        for (String xml : bad) {
            try {
                ImageViewHelper.inflate(resources(xml), 1, null);
                fail(xml);
            } catch (XmlPullParserException expected) {
            }
        }
    }

    private static void assertCam(int color, float j, float chroma, float hue) {
        // Checks both directions: the colour's J, chroma and hue within 0.01, and an exact int
        // back from those values under ViewingConditions.standard.
        ColorModel cam = ColorModel.fromInt(color);
        assertEquals(j, cam.j, 0.01f);
        assertEquals(chroma, cam.chroma, 0.01f);
        assertEquals(hue, cam.hue, 0.01f);
        assertEquals(color, ColorModel.fromJch(j, chroma, hue).viewed(ViewingConditions.standard));
    }

    private static double lStar(int color) {
        // Relative luminance from linearized channels weighted 0.2126, 0.7152 and 0.0722; the
        // division by 100 puts it on the 0 to 1 scale the threshold below uses.
        double y = (ColorUtils.linearized(Color.red(color)) * 0.2126 + ColorUtils.linearized(Color.green(color)) * 0.7152
                + ColorUtils.linearized(Color.blue(color)) * 0.0722) / 100;
        // Linear branch y times 24389/27 below 216/24389, otherwise 116 times the cube root of y,
        // minus 16; white gives y = 1 and L* = 100.
        return y <= 216.0 / 24389 ? y * 24389 / 27 : Math.cbrt(y) * 116 - 16;
    }

    private static int[] draw(Shader shader) {
        // The bitmap is 10 pixels wide, so each pixel covers one unit of the gradients' 0 to 10 x
        // span.
        Bitmap bitmap = Bitmap.createBitmap(10, 1, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setShader(shader);
        new Canvas(bitmap).drawRect(0, 0, 10, 1, paint);
        int[] row = new int[10];
        bitmap.getPixels(row, 0, 10, 0, 0, 10, 1);
        return row;
    }

    /** Resources whose XML resource (any id) is xml. */
    private Resources resources(String xml) {
        Resources base = context.getResources();
        // Shares the application's assets, metrics and configuration, so identifiers and colour
        // references still resolve; only getXml differs.
        return new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public XmlResourceParser getXml(int id) {
                try {
                    // Compiles again on each call, so every caller gets a new parser positioned at
                    // the start of the document.
                    return compile(xml);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        };
    }

    /**
     * The parser of xml compiled as aapt compiles an XML resource: attributes by resource id (in id
     * order), references, colours, booleans and numbers typed.
     */
    private XmlResourceParser compile(String xml) throws Exception {
        // Namespace processing makes getAttributeNamespace return URIs, which the
        // android-namespace check below relies on.
        XmlPullParser text = Xml.newPullParser();
        text.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        text.setInput(new StringReader(xml));
        // Binary XML is little-endian; the fixed 16 KB bounds how large an input compile can hold.
        ByteBuffer buf = ByteBuffer.allocate(16384).order(ByteOrder.LITTLE_ENDIAN);
        ResStringPool_header.Writer pool = new ResStringPool_header.Writer();
        SparseArray<Integer> resIds = new SparseArray<>();
        // Element nodes are deferred as runnables because the header and the id map must precede
        // them, and the map's length is known only after every tag is read.
        List<Runnable> nodes = new ArrayList<>();
        for (int event = text.next(); event != XmlPullParser.END_DOCUMENT; event = text.next()) {
            if (event == XmlPullParser.START_TAG) {
                ResXMLTree_attrExt.Writer element = new ResXMLTree_attrExt.Writer(buf, pool, null, text.getName());
                // The TreeMap orders each element's attributes by resource id, the order they are
                // written in.
                TreeMap<Integer, Integer> byId = new TreeMap<>();
                for (int i = 0; i < text.getAttributeCount(); i++) {
                    boolean android = text.getAttributeNamespace(i).endsWith("android");
                    // A namespace ending in "android" selects the framework package; any other
                    // namespace uses the app's package.
                    byId.put(context.getResources().getIdentifier(text.getAttributeName(i), "attr",
                            android ? "android" : context.getPackageName()), i);
                }
                byId.forEach((id, i) -> {
                    String value = text.getAttributeValue(i);
                    // Every attribute is written with raw -1 and only its typed value.
                    int raw = -1;
                    Res_value typed;
                    // Reference values resolve through getIdentifier. Hex colours parse as a long,
                    // so 8-digit ARGB above 0x7fffffff fits before narrowing to int. true and
                    // false become -1 and 0. A value with a dot is a float, and anything else a
                    // decimal int; '0.5' is a float and '70' an int.
                    if (value.startsWith("@")) {
                        typed = new Res_value((byte) Res_value.TYPE_REFERENCE, context.getResources().getIdentifier(value.substring(1), null, null));
                    } else if (value.startsWith("#")) {
                        typed = new Res_value((byte) Res_value.TYPE_INT_COLOR_ARGB8, (int) Long.parseLong(value.substring(1), 16));
                    } else if (value.equals("true") || value.equals("false")) {
                        typed = new Res_value((byte) Res_value.TYPE_INT_BOOLEAN, value.equals("true") ? -1 : 0);
                    } else if (value.contains(".")) {
                        typed = new Res_value((byte) Res_value.TYPE_FLOAT, Float.floatToIntBits(Float.parseFloat(value)));
                    } else {
                        typed = new Res_value((byte) Res_value.TYPE_INT_DEC, Integer.parseInt(value));
                    }
                    // Each attribute name gets a pool index, and resIds maps that index to the
                    // attribute's resource id for the id map.
                    int name = pool.uniqueString(text.getAttributeName(i));
                    resIds.put(name, id);
                    element.attr(pool.string(text.getAttributeNamespace(i)), name, raw, typed,
                            text.getAttributeNamespace(i) + ":" + text.getAttributeName(i));
                });
                // Captures the start-tag node now and writes it later, after the pool and id map.
                nodes.add(() -> ResXMLTree_node.write(buf, 0x0102, element::write));
            } else if (event == XmlPullParser.END_TAG) {
                ResXMLTree_endElementExt.Writer end = new ResXMLTree_endElementExt.Writer(buf, pool, null, text.getName());
                nodes.add(() -> ResXMLTree_node.write(buf, 0x0103, end::write));
            }
        }
        // The id map covers string indices 0 through the largest one used, with 0 for indices that
        // have no id; names at indices 1 and 3 give four entries: 0, id, 0, id.
        int names = resIds.size() == 0 ? 0 : resIds.keyAt(resIds.size() - 1) + 1;
        // The header wraps the string pool, then the id-map chunk, then the element nodes in
        // document order.
        ResXMLTree_header.write(buf, pool, () -> {
            ResChunk_header.write(buf, (short) 0x0180, () -> { }, () -> {
                for (int i = 0; i < names; i++) {
                    buf.putInt(resIds.get(i, 0));
                }
            });
            nodes.forEach(Runnable::run);
        });
        // Copies exactly the bytes written, up to the buffer's position.
        byte[] bytes = new byte[buf.position()];
        buf.position(0);
        buf.get(bytes);
        Class<?> block = Class.forName("android.content.res.XmlBlock");
        // The platform XmlBlock is built from the bytes by reflection, and its newParser supplies
        // the XmlResourceParser returned.
        Object xmlBlock = ReflectionHelpers.callConstructor(block, ReflectionHelpers.ClassParameter.from(byte[].class, bytes));
        return ReflectionHelpers.callInstanceMethod(xmlBlock, "newParser");
    }
}
