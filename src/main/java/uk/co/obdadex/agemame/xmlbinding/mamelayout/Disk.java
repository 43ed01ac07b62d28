/*
 * Represents a disk drawing within a layout element: an ordered, mixed list of colour and bounds
 * children plus an optional state attribute.
 */
package uk.co.obdadex.agemame.xmlbinding.mamelayout;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "boundsOrColor"
})
@XmlRootElement(name = "disk")
public class Disk {

    // Each list item is a Color or a Bounds. On output JAXB picks the tag name from the item's
    // runtime type, and on input it keeps document order, so children may interleave or repeat.
    @XmlElements({
        @XmlElement(name = "color", type = Color.class),
        @XmlElement(name = "bounds", type = Bounds.class)
    })
    protected List<Object> boundsOrColor;
    @XmlAttribute
    protected String state;

    public List<Object> getBoundsOrColor() {
        if (boundsOrColor == null) {
            boundsOrColor = new ArrayList<Object>();
        }
        return this.boundsOrColor;
    }

    public String getState() {
        return state;
    }

    public void setState(String value) {
        this.state = value;
    }

}
