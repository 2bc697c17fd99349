/*
 * Parameter set reporting version 3 that exposes every RnD camera and manager option, plus a
 * required camera API. Its Builder forwards each option to one of two inner RnD builders and keeps
 * the camera API itself, starting at NONE. build creates both configs and copies the API choice.
 * Over a Parcel the camera config, the manager config and the API ordinal are written in that
 * order, and CREATOR reads them back directly into a new instance.
 */
package com.melletra.mobile.android_sdk.camera.config;

import android.os.Parcel;
import android.os.Parcelable;

import com.melletra.mobile.android_sdk.def.CameraApiVersion;
import com.melletra.mobile.android_sdk.def.CropType;
import com.melletra.mobile.android_sdk.def.ExpectedCodeFormat;
import com.melletra.mobile.android_sdk.util.BaseMatcher;

import java.util.List;

public class RnDParams extends ScanEngineParameters implements Parcelable
{
	// MARK: Builder
	public static class Builder
	{
		/**
		 * Public and final, so settings made directly on these builders are also picked up by the
		 * next build.
		 */
		final public CameraConfigRnD.Builder cameraConfigRnDBuilder;
		final public ManagerConfigRnD.Builder managerConfigRnDBuilder;
		/**
		 * Kept here rather than in either config and copied to requiredCameraApi by build.
		 */
		public CameraApiVersion cameraApiVersion;
		
		public Builder()
		{
			// NONE stays in place unless imposeCameraApi is called.
			cameraApiVersion = CameraApiVersion.NONE;
			cameraConfigRnDBuilder = new CameraConfigRnD.Builder();
			managerConfigRnDBuilder = new ManagerConfigRnD.Builder();
		}
		
		public RnDParams build()
		{
			// Every build call makes new config objects from the current builder state.
			RnDParams builtParams =  new RnDParams();
			builtParams.cameraConfigRnD = this.cameraConfigRnDBuilder.build();
			builtParams.managerConfigRnD = this.managerConfigRnDBuilder.build();
			builtParams.requiredCameraApi = cameraApiVersion;
			
			return builtParams;
		}
		
		public Builder startWithTorchOn(boolean startWithTorchOn)
		{
			this.cameraConfigRnDBuilder.startWithTorchOn(startWithTorchOn);
			return this;
		}
		
		public Builder startZoomedOut(boolean startZoomedOut)
		{
			this.cameraConfigRnDBuilder.startZoomedOut(startZoomedOut);
			return this;
		}
		
		public Builder detailedContent(boolean requireDetailedContent)
		{
			this.managerConfigRnDBuilder.detailedContent(requireDetailedContent);
			return this;
		}
		
		public Builder matchers(List<BaseMatcher> matchers)
		{
			this.managerConfigRnDBuilder.matchers(matchers);
			return this;
		}
		
		public Builder returnAngleInfo(boolean returnAngleInfo)
		{
			this.managerConfigRnDBuilder.returnAngleInfo(returnAngleInfo);
			return this;
		}
		
		public Builder expectedFormat(ExpectedCodeFormat codeFormat)
		{
			this.managerConfigRnDBuilder.expectedFormat(codeFormat);
			return this;
		}
		
		public Builder cropType(CropType cropType)
		{
			this.managerConfigRnDBuilder.cropType(cropType);
			return this;
		}
		
		/**
		 * The camera builder also sets its desiredCamSet flag, so even a null id counts as chosen.
		 */
		public Builder desiredCameraId(String camId)
		{
			this.cameraConfigRnDBuilder.desiredCameraId(camId);
			return this;
		}
		
		/**
		 * Sets dummyOutputSet in the camera config as well, whatever value is passed.
		 */
		public Builder useDummyOutput(boolean useDummyOutput)
		{
			this.cameraConfigRnDBuilder.useDummyOutput(useDummyOutput);
			return this;
		}
		
		public Builder isQa(boolean qa)
		{
			this.managerConfigRnDBuilder.isQa(qa);
			return this;
		}
		
		public Builder qualityTimeout(int qualityTimeout)
		{
			this.managerConfigRnDBuilder.qualityTimeout(qualityTimeout);
			return this;
		}
		
		public Builder qualityLowerMargin(int qualityLowerMargin)
		{
			this.managerConfigRnDBuilder.qualityLowerMargin(qualityLowerMargin);
			return this;
		}
		
		public Builder desiredZoom(float desiredZoom)
		{
			this.cameraConfigRnDBuilder.desiredZoom(desiredZoom);
			return this;
		}
		
		/**
		 * Sets desiredPhysCamSet in the camera config, including for a null id.
		 */
		public Builder desiredPhysicalCameraId(String physicalId)
		{
			this.cameraConfigRnDBuilder.desiredPhysicalCameraId(physicalId);
			return this;
		}
		
		/**
		 * Sets the minimum capture resolution.
		 *
		 * @param minCaptureResolution minimum capture resolution
		 * @default 0f
		 */
		public Builder minCaptureResolution(float minCaptureResolution)
		{
			this.managerConfigRnDBuilder.minCaptureResolution(minCaptureResolution);
			return this;
		}
		
		/**
		 * Sets the maximum capture resolution.
		 *
		 * @param maxCaptureResolution maximum capture resolution
		 * @default 0f
		 */
		public Builder maxCaptureResolution(float maxCaptureResolution)
		{
			this.managerConfigRnDBuilder.maxCaptureResolution(maxCaptureResolution);
			return this;
		}
		
		/**
		 * Sets the threshold used to judge a QR code as blurred.
		 *
		 * @param qrBlurThreshold blur threshold
		 * @default 0
		 */
		public Builder qrBlurThreshold (int qrBlurThreshold)
		{
			this.managerConfigRnDBuilder.qrBlurThreshold(qrBlurThreshold);
			return this;
		}
		
		/**
		 * Forces the camera API to use.
		 *
		 * @param apiVersion the camera API to use instead of the default behaviour.
		 * @default NONE
		 */
		public Builder imposeCameraApi(CameraApiVersion apiVersion)
		{
			// A null here is copied by build, and writeToParcel would then fail calling ordinal on
			// it.
			this.cameraApiVersion = apiVersion;
			return this;
		}
	}
	
	/**
	 * Set only by Builder.build or CREATOR, and null on an instance from the default constructor.
	 */
	public CameraApiVersion requiredCameraApi;
	public ManagerConfigRnD managerConfigRnD;
	public CameraConfigRnD cameraConfigRnD;
	
	@Override
	public int getVersion()
	{
		// ConsumerParams and EnterpriseParams return 1 and 2.
		return 3;
	}
	
	@Override
	public CameraConfig getCameraConfig()
	{
		return cameraConfigRnD;
	}
	
	@Override
	public ManagerConfig getManagerConfig()
	{
		return managerConfigRnD;
	}
	
	public CameraApiVersion getRequiredCameraApi()
	{
		return requiredCameraApi;
	}
	
	@Override
	public int describeContents()
	{
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeParcelable(this.cameraConfigRnD, flags);
		dest.writeParcelable(this.managerConfigRnD, flags);
		// Stored as an ordinal, so reordering CameraApiVersion constants changes how parceled
		// values decode.
		dest.writeInt(this.requiredCameraApi.ordinal());
	}
	
	public static final Parcelable.Creator<RnDParams> CREATOR = new Parcelable.Creator<RnDParams>()
	{
		public RnDParams createFromParcel(Parcel in)
		{
			// There is no Parcel constructor; fields are read straight into a new instance in the
			// order writeToParcel wrote them.
			RnDParams result = new RnDParams();
			
			result.cameraConfigRnD = in.readParcelable(CameraConfigRnD.class.getClassLoader());
			result.managerConfigRnD = in.readParcelable(ManagerConfigRnD.class.getClassLoader());
			result.requiredCameraApi = CameraApiVersion.values()[in.readInt()];
			
			return result;
		}
		
		public RnDParams[] newArray(int size)
		{
			return new RnDParams[size];
		}
	};
}
