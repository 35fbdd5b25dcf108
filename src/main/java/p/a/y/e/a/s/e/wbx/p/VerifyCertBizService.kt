package p.a.y.e.a.s.e.wbx.p

class VerifyCertBizService : PageBizService()
