/*
 * Models a named layout element as a container of drawing parts, read and written by JAXB field
 * binding. Rectangles, disks, texts and images may repeat and are exposed as lazily created lists.
 * Each segment-display kind appears at most once, as a single nullable field. On output JAXB
 * writes the children grouped in propOrder order, so all rects come before all disks and so on,
 * whatever order they were read in.
 */
package uk.co.obdadex.agemame.xmlbinding.mamelayout;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "rect",
    "disk",
    "text",
    "image",
    "led7Seg",
    "led14Seg",
    "led16Seg",
    "led14Segsc",
    "led16Segsc"
})
@XmlRootElement(name = "element")
public class Element {

    // These lists stay null until unmarshalling fills them or their getter is first called.
    protected List<Rect> rect;
    protected List<Disk> disk;
    protected List<Text> text;
    protected List<Image> image;
    // The explicit names map the lower-case tags onto the camel-case fields.
    @XmlElement(name = "led7seg")
    protected Led7Seg led7Seg;
    @XmlElement(name = "led14seg")
    protected Led14Seg led14Seg;
    @XmlElement(name = "led16seg")
    protected Led16Seg led16Seg;
    @XmlElement(name = "led14segsc")
    protected Led14Segsc led14Segsc;
    @XmlElement(name = "led16segsc")
    protected Led16Segsc led16Segsc;
    @XmlAttribute(required = true)
    protected String name;
    // An optional default state, kept as a BigInteger so any integer width is accepted; it is null
    // when the attribute is absent.
    @XmlAttribute
    protected BigInteger defstate;

    // Returns the live list and creates it empty on the first call. There is no setter, so callers
    // add or remove items through the returned reference.
    public List<Rect> getRect() {
        if (rect == null) {
            rect = new ArrayList<Rect>();
        }
        return this.rect;
    }

    public List<Disk> getDisk() {
        if (disk == null) {
            disk = new ArrayList<Disk>();
        }
        return this.disk;
    }

    public List<Text> getText() {
        if (text == null) {
            text = new ArrayList<Text>();
        }
        return this.text;
    }

    public List<Image> getImage() {
        if (image == null) {
            image = new ArrayList<Image>();
        }
        return this.image;
    }

    public Led7Seg getLed7Seg() {
        return led7Seg;
    }

    public void setLed7Seg(Led7Seg value) {
        this.led7Seg = value;
    }

    public Led14Seg getLed14Seg() {
        return led14Seg;
    }

    public void setLed14Seg(Led14Seg value) {
        this.led14Seg = value;
    }

    public Led16Seg getLed16Seg() {
        return led16Seg;
    }

    public void setLed16Seg(Led16Seg value) {
        this.led16Seg = value;
    }

    public Led14Segsc getLed14Segsc() {
        return led14Segsc;
    }

    public void setLed14Segsc(Led14Segsc value) {
        this.led14Segsc = value;
    }

    public Led16Segsc getLed16Segsc() {
        return led16Segsc;
    }

    public void setLed16Segsc(Led16Segsc value) {
        this.led16Segsc = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public BigInteger getDefstate() {
        return defstate;
    }

    public void setDefstate(BigInteger value) {
        this.defstate = value;
    }

}
