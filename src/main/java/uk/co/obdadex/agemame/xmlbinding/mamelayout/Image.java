/*
 * Describes one image layer of a layout element: a required file attribute, an optional alpha file
 * and an optional integer state, all bound as XML attributes.
 */
package uk.co.obdadex.agemame.xmlbinding.mamelayout;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "image")
public class Image {

    /**
     * Null means the attribute was absent; no default value is applied here.
     */
    @XmlAttribute
    protected BigInteger state;
    /**
     * Required only in the binding metadata; the setter still takes null.
     */
    @XmlAttribute(required = true)
    protected String file;
    @XmlAttribute
    protected String alphafile;

    public BigInteger getState() {
        return state;
    }

    public void setState(BigInteger value) {
        this.state = value;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String value) {
        this.file = value;
    }

    public String getAlphafile() {
        return alphafile;
    }

    public void setAlphafile(String value) {
        this.alphafile = value;
    }

}
