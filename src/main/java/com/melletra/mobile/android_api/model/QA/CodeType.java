/*
 * Carries the layout parameters of a code type as read by Gson: cell counts, pixel sizes, a print
 * resolution, a version number and a list of block densities. Every value is stored as received,
 * and nothing here checks ranges or relates the fields to one another. A missing key yields 0 for
 * numbers and null for the list.
 */
package com.melletra.mobile.android_api.model.QA;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CodeType {

    @SerializedName("marker_size")
    @Expose
    private int markerSize;
    /**
     * carrier_cells and carrier_cell_px are read as ints. A value like 8.0 is accepted as 8, but
     * 8.5 makes parsing throw.
     */
    @SerializedName("carrier_cells")
    @Expose
    private int carrierCells;
    @SerializedName("carrier_cell_px")
    @Expose
    private int carrierCellPx;
    /**
     * Read as a double and narrowed to float, so 600 becomes 600.0f and precision beyond float
     * range is lost.
     */
    @SerializedName("resolution_dpi")
    @Expose
    private float resolutionDpi;
    @SerializedName("secure_graphic_version")
    @Expose
    private int secureGraphicVersion;
    /**
     * buffer_cells and buffer_min_px follow the same int rules, and neither is checked against the
     * other.
     */
    @SerializedName("buffer_cells")
    @Expose
    private int bufferCells;
    @SerializedName("buffer_min_px")
    @Expose
    private int bufferMinPx;
    @SerializedName("pu")
    @Expose
    private int pu;
    /**
     * A JSON array of numbers becomes Doubles, so 1 arrives as 1.0. A JSON null element stays a
     * null Double, and unboxing it throws NullPointerException.
     */
    @SerializedName("block_densities")
    @Expose
    private List<Double> blockDensities = null;
    @SerializedName("placeholder_cells")
    @Expose
    private int placeholderCells;

    public List<Double> getBlockDensities() {
        return blockDensities;
    }

    public int getBufferCells() {
        return bufferCells;
    }

    public int getBufferMinPx() {
        return bufferMinPx;
    }

    public int getCarrierCellPx() {
        return carrierCellPx;
    }

    public int getCarrierCells() {
        return carrierCells;
    }

    public int getMarkerSize() {
        return markerSize;
    }

    public int getPlaceholderCells() {
        return placeholderCells;
    }

    public int getPu() {
        return pu;
    }

    public float getResolutionDpi() {
        return resolutionDpi;
    }

    public int getSecureGraphicVersion() {
        return secureGraphicVersion;
    }

    public void setBlockDensities(List<Double> blockDensities) {
        this.blockDensities = blockDensities;
    }

    public void setBufferCells(int bufferCells) {
        this.bufferCells = bufferCells;
    }

    public void setBufferMinPx(int bufferMinPx) {
        this.bufferMinPx = bufferMinPx;
    }

    public void setCarrierCellPx(int carrierCellPx) {
        this.carrierCellPx = carrierCellPx;
    }

    public void setCarrierCells(int carrierCells) {
        this.carrierCells = carrierCells;
    }

    public void setMarkerSize(int markerSize) {
        this.markerSize = markerSize;
    }

    public void setPlaceholderCells(int placeholderCells) {
        this.placeholderCells = placeholderCells;
    }

    public void setPu(int pu) {
        this.pu = pu;
    }

    public void setResolutionDpi(float resolutionDpi) {
        this.resolutionDpi = resolutionDpi;
    }

    public void setSecureGraphicVersion(int secureGraphicVersion) {
        this.secureGraphicVersion = secureGraphicVersion;
    }
}
