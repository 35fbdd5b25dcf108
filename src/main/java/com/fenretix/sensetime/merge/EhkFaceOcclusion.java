package com.fenretix.sensetime.merge;

/**
 * 人脸各部位的遮挡状态（眉、眼、鼻、嘴），由 SDK 的遮挡对象读出；2 表示被遮挡。
 */
public final class EhkFaceOcclusion {

    private final int browOcclusionState;
    private final int eyeOcclusionState;
    private final int noseOcclusionState;
    private final int mouthOcclusionState;

    public EhkFaceOcclusion(int browOcclusionState, int eyeOcclusionState, int noseOcclusionState,
                            int mouthOcclusionState) {
        this.browOcclusionState = browOcclusionState;
        this.eyeOcclusionState = eyeOcclusionState;
        this.noseOcclusionState = noseOcclusionState;
        this.mouthOcclusionState = mouthOcclusionState;
    }

    public int getBrowOcclusionState() {
        return browOcclusionState;
    }

    public int getEyeOcclusionState() {
        return eyeOcclusionState;
    }

    public int getNoseOcclusionState() {
        return noseOcclusionState;
    }

    public int getMouthOcclusionState() {
        return mouthOcclusionState;
    }
}
