package com.almeza.piano.bean;

/**
 * A question of the exam screen. questionId keys the user's answers sent back. The other fields
 * are the screen's state: whether the analysis is shown, where the page should scroll on the next
 * bind (0 stay, 1 top, 2 the analysis) and whether the analysis audio is playing.
 */
public class TopicBean extends PaperBean.Question<TopicAnswerBean> {

    private String questionId;
    private boolean showAnalysis;
    private int scrollToTop;
    private boolean analysisAudioPlay;

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public boolean isShowAnalysis() {
        return showAnalysis;
    }

    public void setShowAnalysis(boolean showAnalysis) {
        this.showAnalysis = showAnalysis;
    }

    public int isScrollToTop() {
        return scrollToTop;
    }

    public void setScrollToTop(int scrollToTop) {
        this.scrollToTop = scrollToTop;
    }

    public boolean isAnalysisAudioPlay() {
        return analysisAudioPlay;
    }

    public void setAnalysisAudioPlay(boolean analysisAudioPlay) {
        this.analysisAudioPlay = analysisAudioPlay;
    }
}
