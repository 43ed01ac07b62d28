/*
 * Models one named view of a layout: lists of screens, backdrops, bezels and overlays, each
 * created lazily and written in that order. The nested Bezel and Overlay types have no root
 * element of their own and appear only inside a view. Both need a bounds child and carry an
 * element attribute that is just a String; nothing here resolves it to a defined Element.
 */
package uk.co.obdadex.agemame.xmlbinding.mamelayout;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "screen",
    "backdrop",
    "bezel",
    "overlay"
})
@XmlRootElement(name = "view")
public class View {

    // Any of the four lists may stay null after unmarshalling when the view has no children of
    // that kind; going through the getters turns that into an empty list.
    protected List<Screen> screen;
    protected List<Backdrop> backdrop;
    protected List<View.Bezel> bezel;
    protected List<View.Overlay> overlay;
    @XmlAttribute(required = true)
    protected String name;

    // Returns the same list instance each time, so changes made by callers are written out on the
    // next marshal.
    public List<Screen> getScreen() {
        if (screen == null) {
            screen = new ArrayList<Screen>();
        }
        return this.screen;
    }

    public List<Backdrop> getBackdrop() {
        if (backdrop == null) {
            backdrop = new ArrayList<Backdrop>();
        }
        return this.backdrop;
    }

    public List<View.Bezel> getBezel() {
        if (bezel == null) {
            bezel = new ArrayList<View.Bezel>();
        }
        return this.bezel;
    }

    public List<View.Overlay> getOverlay() {
        if (overlay == null) {
            overlay = new ArrayList<View.Overlay>();
        }
        return this.overlay;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "bounds"
    })
    public static class Bezel {

        @XmlElement(required = true)
        protected Bounds bounds;
        // anySimpleType only affects a generated schema; in Java the value is still a plain String
        // with no conversion.
        @XmlAttribute
        @XmlSchemaType(name = "anySimpleType")
        protected String name;
        @XmlAttribute
        @XmlSchemaType(name = "anySimpleType")
        protected String element;

        public Bounds getBounds() {
            return bounds;
        }

        public void setBounds(Bounds value) {
            this.bounds = value;
        }

        public String getName() {
            return name;
        }

        public void setName(String value) {
            this.name = value;
        }

        public String getElement() {
            return element;
        }

        public void setElement(String value) {
            this.element = value;
        }

    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "bounds"
    })
    public static class Overlay {

        @XmlElement(required = true)
        protected Bounds bounds;
        // Unlike Bezel's attributes, this one uses the default string schema type; it may be null.
        @XmlAttribute
        protected String element;

        public Bounds getBounds() {
            return bounds;
        }

        public void setBounds(Bounds value) {
            this.bounds = value;
        }

        public String getElement() {
            return element;
        }

        public void setElement(String value) {
            this.element = value;
        }

    }

}
