/*
 * Binds a screen entry of a view. It has a required integer index attribute, optional bounds and
 * orientation children written in that order, and a nested Orientation type that carries an
 * optional rotate attribute.
 */
package uk.co.obdadex.agemame.xmlbinding.mamelayout;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "bounds",
    "orientation"
})
@XmlRootElement(name = "screen")
public class Screen {

    protected Bounds bounds;
    protected Screen.Orientation orientation;
    // Null if the attribute is missing; nothing here enforces the required flag.
    @XmlAttribute(required = true)
    protected BigInteger index;

    public Bounds getBounds() {
        return bounds;
    }

    public void setBounds(Bounds value) {
        this.bounds = value;
    }

    public Screen.Orientation getOrientation() {
        return orientation;
    }

    public void setOrientation(Screen.Orientation value) {
        this.orientation = value;
    }

    public BigInteger getIndex() {
        return index;
    }

    public void setIndex(BigInteger value) {
        this.index = value;
    }

    // Orientation has no XmlRootElement, so it is only read or written as the orientation child of
    // a screen, never as a document root.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Orientation {

        @XmlAttribute
        protected BigInteger rotate;

        public BigInteger getRotate() {
            return rotate;
        }

        public void setRotate(BigInteger value) {
            this.rotate = value;
        }

    }

}
